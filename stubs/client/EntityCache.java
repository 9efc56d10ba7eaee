// Stand-in for a part of the game client that is not rebuilt: declarations only.
class EntityCache {
    static boolean[] componentRedraw;
    static boolean[] flags;
    static EntityCache instance;
    static int[] keys;
    static boolean[] redrawFlags;
    static HdrFont sharedBuffer;
    EntityCache() {}
    EntityCache(int p0) {}
    void clear(int p0) {}
    void clearCache(int p0) {}
    void clearCaches(int p0) {}
    void clearPool(int p0) {}
    void clearQueue(int p0) {}
    void evict(int p0, byte p1) {}
    static PixelSprite[] findEntries(int p0, int p1, int p2, ArchiveCache p3) { return null; }
    void flush(int p0) {}
    Object get(long p0, long p1) { return null; }
    Object getEntry(byte p0, long p1) { return null; }
    void invalidate(int p0, byte p1) {}
    Object lookup(byte p0, int p1) { return null; }
    void prune(int p0, byte p1) {}
    void put(Object p0, Object p1, Object p2) {}
    void remove(AppHost p0) {}
    void remove(int p0, long p1) {}
    static void reportError(Object p0, int p1, Exception p2) {}
    void reset(int p0) {}
    void store(int p0, int p1, Object p2) {}
    void trim(int p0, byte p1) {}
    void update(int p0, byte p1) {}
    RecordTable dispatch(byte p0, int p1) { return null; }
}
