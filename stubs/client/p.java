// Stand-in for a part of the game client that is not rebuilt: declarations only.
class p {
    static int b;
    static int c;
    static int d_2;
    static int e_2;
    static int f_2;
    static int g;
    static int j_2;
    static int k;
    static int l_2;
    static int o;
}
