// Stand-in for a part of the game client that is not rebuilt: declarations only.
class GraphicNode {
    GraphicNode() {}
    GraphicNode(Projectile p0) {}
    static void playSound(Animation p0, byte p1, int p2, int p3, boolean p4, int p5) {}
}
