// Stand-in for a part of the game client that is not rebuilt: declarations only.
class tl {
    static ModelRenderer c;
    static int d;
    static int f;
    static int g;
    static int j_2;
    static int m;
    static int n;
    static int o;
    static int p;
    static int r;
    static int s;
    static int u;
}
