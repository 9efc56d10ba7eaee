// Stand-in for a part of the game client that is not rebuilt: declarations only.
class si {
    static int A;
    static int B;
    static int C;
    static int F;
    static int I;
    static int J;
    static int O;
    static int P;
    static int p;
    static int q;
    static int w;
    static int z;
}
