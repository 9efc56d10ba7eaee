// Stand-in for a part of the game client that is not rebuilt: declarations only.
class EntryFactory {
    static MapEntry[] createEntries(int p0) { return null; }
}
