// Stand-in for a part of the game client that is not rebuilt: declarations only.
class jc {
    static int D;
    static int G;
    static int H;
    static int J;
    static int L;
    static int N;
    static int P;
}
