// Stand-in for a part of the game client that is not rebuilt: declarations only.
class af {
    static int A;
    static int q;
    static int s;
    static int t;
    static int w;
    static int x;
    static int y;
}
