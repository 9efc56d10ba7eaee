// Stand-in for a part of the game client that is not rebuilt: declarations only.
class ArchiveStore {
    static ArchiveCache archiveCache;
    static int[] keys;
    static int[][] permuts;
    static int[][] regionKeys;
    static void flush(int p0, int p1) {}
    static void prepareMode(boolean p0) {}
    static void release(boolean p0) {}
    static void reset(boolean p0) {}
}
