// Stand-in for a part of the game client that is not rebuilt: declarations only.
class SubInterfaceRenderer {
    static void draw(int p0, int p1, byte p2, int p3, int p4, int p5, int p6, int p7, int p8) {}
}
