// Stand-in for a part of the game client that is not rebuilt: declarations only.
class CacheSlot extends ChainNode {
    int index;
    int row;
    CacheSlot() {}
    CacheSlot(int p0, int p1) {}
}
