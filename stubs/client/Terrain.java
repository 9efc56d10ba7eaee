// Stand-in for a part of the game client that is not rebuilt: declarations only.
class Terrain {
    static int[][][] heights;
    static int computeHeight(int p0, int p1, int p2, int p3) { return 0; }
    static void fillEmpty(byte p0, int p1, int p2, int p3, int p4, int p5) {}
    static int getEntryType(int p0) { return 0; }
    static int getHeight(int p0, int p1, int p2, int p3) { return 0; }
}
