// Stand-in for a part of the game client that is not rebuilt: declarations only.
class bk {
    static int A;
    static int B;
    static int n;
    static int p;
    static int s;
    static int t;
    static int u;
    static int v;
    static int w;
    static int y;
    static int z;
    static void a(boolean p0) {}
}
