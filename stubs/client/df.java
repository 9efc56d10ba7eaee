// Stand-in for a part of the game client that is not rebuilt: declarations only.
class df {
    static int F;
    static int K;
    static int L;
    static int O;
    static int Q;
    static int S;
    static int W;
    static int X;
}
