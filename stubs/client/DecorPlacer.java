// Stand-in for a part of the game client that is not rebuilt: declarations only.
class DecorPlacer {
    static void addDecoration(int p0, int p1, int p2, int p3, AppHost p4, Object p5, int p6, int p7, int p8, int p9, long p10) {}
}
