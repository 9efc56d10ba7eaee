// Stand-in for a part of the game client that is not rebuilt: declarations only.
class EntryText {
    static int getText(byte p0, int p1) { return 0; }
}
