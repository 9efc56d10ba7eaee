// Stand-in for a part of the game client that is not rebuilt: declarations only.
class hl {
    static int l;
    static int p;
    static int q;
    static int r;
    static int t;
    static int y;
}
