// Stand-in for a part of the game client that is not rebuilt: declarations only.
class ModelArchive {
    static boolean prepare(byte p0, int p1, ArchiveCache p2) { return false; }
}
