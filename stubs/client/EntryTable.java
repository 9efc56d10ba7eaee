// Stand-in for a part of the game client that is not rebuilt: declarations only.
class EntryTable {
    static int[] entryCounts;
    static void markVisibleEntries(int p0, int p1, int p2, int p3, boolean p4) {}
}
