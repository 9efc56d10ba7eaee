// Stand-in for a part of the game client that is not rebuilt: declarations only.
class EntrySelector {
    static int selectionCount;
    static void selectEntry(int p0, int p1, int p2) {}
}
