// Stand-in for a part of the game client that is not rebuilt: declarations only.
class Viewport {
    static int moveCalls;
    static int scale;
    static void applyViewport(int p0, int p1, int p2, int p3) {}
}
