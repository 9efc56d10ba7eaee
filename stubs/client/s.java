// Stand-in for a part of the game client that is not rebuilt: declarations only.
class s {
    static int A;
    static int B;
    static int C;
    static int F;
    static int G;
    static int H;
    static int I;
    static int K;
    static int L;
    static int M;
    static int P;
    static int y;
    static int z;
}
