// Stand-in for a part of the game client that is not rebuilt: declarations only.
class ImageHolder {
    static java.awt.Component canvas;
    java.awt.Component container;
    void drawComponent(int p0, int p1, java.awt.Canvas p2, java.awt.Point p3, int[] p4, int p5) {}
    CacheNode2 openConnection(int p0, int p1, String p2) { return null; }
}
