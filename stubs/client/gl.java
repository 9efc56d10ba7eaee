// Stand-in for a part of the game client that is not rebuilt: declarations only.
class gl {
    static int a;
    static int c;
    static int e;
    static int f;
    static int g;
    static int i;
    static int j_2;
    static int k;
    static int l;
    static int m;
    static int n;
    static int p;
}
