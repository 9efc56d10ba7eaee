// Stand-in for a part of the game client that is not rebuilt: declarations only.
class MenuBuilder extends CacheNode3 {
    void add(Object p0) {}
    void add(int p0, TileMarker p1) {}
    static void add(int p0, int p1, String p2, short p3, int p4, int p5, long p6, int p7) {}
}
