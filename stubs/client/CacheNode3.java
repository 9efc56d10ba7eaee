// Stand-in for a part of the game client that is not rebuilt: declarations only.
class CacheNode3 {
    NodeGroup group;
    int level;
    CacheNode3 next;
    boolean visited;
    void fill(int[] p0, int p1, int p2) {}
    CacheNode3 firstChild() { return null; }
    CacheNode3 nextChild() { return null; }
    int process() { return 0; }
    void skip(int p0) {}
    int weight() { return 0; }
    boolean dirty;
    GroundTile state;
}
