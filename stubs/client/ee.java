// Stand-in for a part of the game client that is not rebuilt: declarations only.
class ee {
    static int c;
    static int d;
    static int e;
}
