// Stand-in for a part of the game client that is not rebuilt: declarations only.
class ll {
    static int k;
    static int m;
    static int o;
    static int p;
    static int r;
}
