// Stand-in for a part of the game client that is not rebuilt: declarations only.
class SceneDrawer {
    static void drawEntity(int p0, int p1, int p2, SceneEntity p3, byte p4, int p5) {}
}
