// Stand-in for a part of the game client that is not rebuilt: declarations only.
class ObjectLoaders {
    static ObjectLoader loadCachedEntry(int p0, int p1) { return null; }
}
