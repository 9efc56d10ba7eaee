// Stand-in for a part of the game client that is not rebuilt: declarations only.
class HdrFont {
    int getChecksum(byte p0) { return 0; }
    boolean isGroupLoaded(byte p0, int p1) { return false; }
    byte[] readData(byte p0, int p1, int p2) { return null; }
}
