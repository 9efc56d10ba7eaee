// Stand-in for a part of the game client that is not rebuilt: declarations only.
class nj {
    static int l;
    static int m;
    static int p;
}
