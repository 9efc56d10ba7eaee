// Stand-in for a part of the game client that is not rebuilt: declarations only.
class NodeDeque {
    void addFirst(ItemNode p0, int p1) {}
    ItemNode removeFirst(int p0) { return null; }
    ItemNode takeNext(byte p0) { return null; }
}
