// Stand-in for a part of the game client that is not rebuilt: declarations only.
class bf {
    static int B;
    static int E;
    static int F;
    static int G;
    static int K;
    static int O;
    static int Q;
    static int y;
}
