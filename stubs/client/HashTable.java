// Stand-in for a part of the game client that is not rebuilt: declarations only.
class HashTable {
    HashTable() {}
    HashTable(int p0) {}
    IntNode findByKey(long p0, byte p1) { return null; }
    void insert(int p0, Node p1, byte p2) {}
}
