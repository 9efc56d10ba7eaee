// Stand-in for a part of the game client that is not rebuilt: declarations only.
class IndexMath {
    static int wrapIndex(boolean p0, int p1) { return 0; }
}
