// Stand-in for a part of the game client that is not rebuilt: declarations only.
class ug {
    static int q;
    static int r;
    static int u;
    static int v;
}
