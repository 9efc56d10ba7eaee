// Stand-in for a part of the game client that is not rebuilt: declarations only.
class ve {
    static int m;
    static int pendingCount;
    static int q;
    static boolean u;
}
