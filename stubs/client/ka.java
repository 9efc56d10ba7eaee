// Stand-in for a part of the game client that is not rebuilt: declarations only.
class ka {
    static int k;
    static int n;
    static int r;
    static int s;
}
