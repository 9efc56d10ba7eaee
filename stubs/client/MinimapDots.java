// Stand-in for a part of the game client that is not rebuilt: declarations only.
class MinimapDots {
    static void drawDot(int p0, int p1, Object p2, int p3, InterfaceDefinition p4, int p5, byte p6) {}
}
