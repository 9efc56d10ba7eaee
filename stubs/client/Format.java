// Stand-in for a part of the game client that is not rebuilt: declarations only.
class Format {
    static boolean formatDecimal(int p0, int p1, boolean p2, int p3, int p4) { return false; }
}
