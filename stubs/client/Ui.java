// Stand-in for a part of the game client that is not rebuilt: declarations only.
class Ui {
    static AssetLoader cache;
    static byte[][] cachedBytes;
    static int clipLeft;
    static int clipTop;
    static int continueTally;
    static int flushCount;
    static Loadable font;
    static Loadable linkedObject;
    static int maxX;
    static int minBound;
    static int minLevel;
    static int uiScale;
    static void quickSort(int p0, int p1, SceneEntity2[] p2, int[] p3, int p4) {}
    static void rebuild(int p0) {}
}
