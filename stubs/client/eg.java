// Stand-in for a part of the game client that is not rebuilt: declarations only.
class eg {
    static int e;
    static int g;
    static int i;
    static boolean[] k;
    static int n;
    static int o;
    static int p;
    static int r;
    static int removeCount;
    static int t;
}
