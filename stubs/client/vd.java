// Stand-in for a part of the game client that is not rebuilt: declarations only.
class vd {
    static int D;
    static int E;
    static int F;
    static int G;
    static int H;
    static int J;
    static int L;
}
