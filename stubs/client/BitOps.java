// Stand-in for a part of the game client that is not rebuilt: declarations only.
class BitOps {
    static int effectsVolume;
    static String examineLabel;
    static int level;
    static int scale;
    static byte[] allocate(int p0, byte p1) { return null; }
    static int and(int p0, int p1) { return 0; }
    static void applyDefinition(byte p0, InterfaceDefinition p1) {}
    static int combine(int p0, int p1) { return 0; }
    static void flush(int p0, int p1) {}
    static int mix(int p0, int p1) { return 0; }
    static int noiseAt(byte p0, int p1, int p2) { return 0; }
    static int or(int p0, int p1) { return 0; }
    static void redraw(byte p0, InterfaceDefinition p1) {}
    static void renderRegion(int p0, int p1, int p2, int p3, int p4, int p5, byte p6, int p7) {}
    static int setBit(int p0, int p1) { return 0; }
    static void update(byte p0, InterfaceDefinition p1) {}
}
