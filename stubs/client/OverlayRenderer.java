// Stand-in for a part of the game client that is not rebuilt: declarations only.
class OverlayRenderer {
    static void drawObjects(int p0, byte p1, int p2, int p3, int p4) {}
    static void drawOverlay(WorldListLoader p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7, boolean p8) {}
}
