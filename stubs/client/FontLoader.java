// Stand-in for a part of the game client that is not rebuilt: declarations only.
class FontLoader {
    static String loadFontsText;
    static String loadingText;
    static Loadable load(ArchiveCache p0, int p1, ArchiveCache p2, int p3, int p4) { return null; }
}
