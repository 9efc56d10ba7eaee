// Stand-in for a part of the game client that is not rebuilt: declarations only.
class hb {
    static int a;
    static int d;
    static int e;
    static int g;
    static int i;
    static int j;
    static int n;
}
