// Stand-in for a part of the game client that is not rebuilt: declarations only.
class ff {
    static int r;
    static int[][][] u;
    static int y;
}
