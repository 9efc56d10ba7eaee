// Stand-in for a part of the game client that is not rebuilt: declarations only.
class b {
    static int B;
    static int l;
    static int p;
    static int t;
    static int[] u;
    static int w;
    static int x;
    static int y;
}
