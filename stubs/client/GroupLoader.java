// Stand-in for a part of the game client that is not rebuilt: declarations only.
class GroupLoader {
    static boolean loadGroup(int p0, int p1) { return false; }
    static Template[] loadGroup(ArchiveCache p0, int p1, int p2, int p3) { return null; }
}
