// Stand-in for a part of the game client that is not rebuilt: declarations only.
class NodeWalker {
    static void walkNodeTree(CacheNode3 p0, int p1) {}
}
