// Stand-in for a part of the game client that is not rebuilt: declarations only.
class kb {
    static int A;
    static int B;
    static int k;
    static int m;
    static int n;
    static int p_2;
    static int q;
    static int t;
    static int u;
    static int v;
    static int w;
    static int x;
    static int y;
    static int z;
}
