// Stand-in for a part of the game client that is not rebuilt: declarations only.
class dh {
    static int I;
    static int L;
    static int M;
    static int l;
}
