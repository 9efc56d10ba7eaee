// Stand-in for a part of the game client that is not rebuilt: declarations only.
class Archives {
    static Object archive; // type not inferred
    static ArchiveCache models;
    static FileOnDisk settingsArchive;
    static FileOnDisk sharedCache;
    static int sharedSource;
    static CacheEntry sprites;
    static HdrFont extra;
    static HdrFont store;
}
