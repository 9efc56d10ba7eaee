// Stand-in for a part of the game client that is not rebuilt: declarations only.
class ScreenLoader {
    static void load(ArchiveCache p0, int p1) {}
}
