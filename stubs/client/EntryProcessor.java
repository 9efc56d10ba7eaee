// Stand-in for a part of the game client that is not rebuilt: declarations only.
class EntryProcessor {
    static void processEntry(byte p0, int p1) {}
}
