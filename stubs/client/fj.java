// Stand-in for a part of the game client that is not rebuilt: declarations only.
class fj {
    static int q;
    static int r;
    static int s;
    static int t;
}
