// Stand-in for a part of the game client that is not rebuilt: declarations only.
class bb {
    static int K;
    static int k;
    static int p;
    static int u;
}
