// Stand-in for a part of the game client that is not rebuilt: declarations only.
class ObjectPlacer {
    static boolean isSpaceFree(int p0, int p1, int p2, int p3, int p4, int p5, AppHost p6, int p7, long p8) { return false; }
}
