// Stand-in for a part of the game client that is not rebuilt: declarations only.
class ArchiveFlusher {
    static int useCount;
    static void flushArchive(int p0) {}
}
