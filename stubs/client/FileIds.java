// Stand-in for a part of the game client that is not rebuilt: declarations only.
class FileIds {
    static int fileId(int p0, byte p1) { return 0; }
    static int fromTypeId(int p0, int p1) { return 0; }
}
