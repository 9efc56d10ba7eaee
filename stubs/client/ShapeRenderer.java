// Stand-in for a part of the game client that is not rebuilt: declarations only.
class ShapeRenderer {
    static int actionCount;
    static void drawQuad(int p0, int p1, int p2, byte p3, int p4, int p5, int p6, int p7, int p8, int p9) {}
    static void drawShape(int p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7, int[] p8, boolean p9, int p10) {}
}
