// Stand-in for a part of the game client that is not rebuilt: declarations only.
class EntryLookup {
    static int state;
    static CacheEntry lookupEntry(int p0, int p1) { return null; }
}
