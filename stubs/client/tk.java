// Stand-in for a part of the game client that is not rebuilt: declarations only.
class tk {
    static int E;
    static int F;
    static int G;
    static int H;
    static int I;
    static int J;
    static int K;
    static int M;
    static Chat2 N;
    static int O;
}
