// Stand-in for a part of the game client that is not rebuilt: declarations only.
class EntityUpdater extends ChainNode {
    byte[] data;
    static String dropLabel;
    static boolean enabled;
    static int mode;
    static void drawEntityLabels(int p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7, int p8) {}
    static void readEntities(int p0) {}
    static int shiftRight(int p0, byte p1) { return 0; }
    static void updateEntities(int p0) {}
}
