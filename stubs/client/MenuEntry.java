// Stand-in for a part of the game client that is not rebuilt: declarations only.
class MenuEntry {
    int getChecksum(byte p0) { return 0; }
}
