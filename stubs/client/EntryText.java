// Stand-in for a part of the game client that is not rebuilt: declarations only.
class EntryText {
    static String getText(byte p0, int p1) { return null; }
}
