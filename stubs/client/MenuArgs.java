// Stand-in for a part of the game client that is not rebuilt: declarations only.
class MenuArgs {
    static int[] args;
    static int[] linkBuffer;
    static void drawRegion(int p0, int p1, int p2, int p3, int p4) {}
}
