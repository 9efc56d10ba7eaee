// Stand-in for a part of the game client that is not rebuilt: declarations only.
class TriangleShader {
    static void drawTiles(int p0, int p1, int p2, int p3, int p4, int p5, boolean p6, int p7, int p8, int p9, int p10, int p11) {}
}
