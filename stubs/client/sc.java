// Stand-in for a part of the game client that is not rebuilt: declarations only.
class sc {
    static int C;
    static int D;
    static int E;
    static int H;
    static int I;
    static int L;
    static int M;
}
