// Stand-in for a part of the game client that is not rebuilt: declarations only.
class cl {
    static int m;
    static int r;
    static int u;
}
