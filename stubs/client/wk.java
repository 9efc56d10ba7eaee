// Stand-in for a part of the game client that is not rebuilt: declarations only.
class wk {
    static int A;
    static int e;
    static int f;
    static int i;
    static FontRenderer j;
    static int k;
    static int l;
    static int p;
    static int r;
    static int t;
    static int w;
    static int z;
}
