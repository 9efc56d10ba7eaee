// Stand-in for a part of the game client that is not rebuilt: declarations only.
class Menu extends ChainNode {
    Object name; // type not inferred
    static boolean open;
    byte rank;
    static int size;
    static int thumbColor;
    int world;
    String worldName;
    CacheNode2 open(AsyncWriter p0, int p1, int p2) { return null; }
}
