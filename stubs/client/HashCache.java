// Stand-in for a part of the game client that is not rebuilt: declarations only.
class HashCache {
    HashCache() {}
    HashCache(int p0) {}
    WordPack findByKey(long p0, byte p1) { return null; }
    void insert(long p0, Object p1, byte p2) {}
}
