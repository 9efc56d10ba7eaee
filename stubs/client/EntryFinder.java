// Stand-in for a part of the game client that is not rebuilt: declarations only.
class EntryFinder {
    static IconSprite[] findEntries(int p0, int p1, ArchiveCache p2, int p3) { return null; }
}
