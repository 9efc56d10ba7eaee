// Stand-in for a part of the game client that is not rebuilt: declarations only.
class GameAssets {
    static int[] widgetCache;
    static Animation loadModel(byte p0, int p1) { return null; }
    static void takeGroundObject(int p0, int p1, int p2) {}
}
