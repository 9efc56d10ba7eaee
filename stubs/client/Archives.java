// Stand-in for a part of the game client that is not rebuilt: declarations only.
class Archives {
    static Object archive; // type not inferred
    static ArchiveCache models;
    static ArchiveCache settingsArchive;
    static ArchiveCache sharedCache;
    static ArchiveCache sharedSource;
    static ArchiveCache sprites;
    static HdrFont extra;
    static HdrFont store;
}
