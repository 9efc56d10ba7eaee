// Stand-in for a part of the game client that is not rebuilt: declarations only.
class gh {
    static int a;
    static int b;
    static int c;
    static int e;
    static int f;
    static int g;
    static int h;
    static int j;
    static int m;
    static int n;
    static int o;
    static int s;
    static int t;
    static int u;
    static int w;
    static int x;
}
