// Stand-in for a part of the game client that is not rebuilt: declarations only.
class va {
    static int C;
    static int D;
    static int F;
    static int G;
    static int K;
    static int L;
    static int P;
    static int Q;
}
