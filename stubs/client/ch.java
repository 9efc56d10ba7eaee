// Stand-in for a part of the game client that is not rebuilt: declarations only.
class ch {
    static int A;
    static int C;
    static int F;
    static int H;
    static int I;
    static int J;
    static int O;
    static int Q;
    static int R;
    static ac S;
    static int X;
}
