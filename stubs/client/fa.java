// Stand-in for a part of the game client that is not rebuilt: declarations only.
class fa {
    static int H;
    static int L;
    static int Q;
    static int b;
    static int g;
    static int o;
    static int w;
    static int x;
}
