// Stand-in for a part of the game client that is not rebuilt: declarations only.
class EntryResolver {
    static int resolveEntry(int p0, ArchiveCache p1, byte p2, int p3) { return 0; }
}
