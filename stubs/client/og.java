// Stand-in for a part of the game client that is not rebuilt: declarations only.
class og {
    static int C;
    static FontRenderer H;
    static ObjectDefData[] I;
    static int K;
    static int L;
    static int M;
    static int N;
    static int Q;
    static int R;
    static int T;
    static int U;
    static int hitCount;
}
