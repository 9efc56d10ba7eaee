// Stand-in for a part of the game client that is not rebuilt: declarations only.
class tj {
    static int a;
    static int b;
    static int c;
    static int d_2;
    static int h_2;
    static int m;
    static int n;
    static int p;
}
