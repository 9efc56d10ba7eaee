// Stand-in for a part of the game client that is not rebuilt: declarations only.
class FontLoader {
    static String loadFontsText;
    static String loadingText;
    static Loadable load(int p0, int p1, int p2, int p3, int p4) { return null; }
}
