// Stand-in for a part of the game client that is not rebuilt: declarations only.
class ec {
    static int E;
    static int F;
    static int G;
    static int H;
    static int I;
    static int J;
    static int L;
    static int M;
    static int N;
    static int V;
}
