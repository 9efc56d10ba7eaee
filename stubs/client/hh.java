// Stand-in for a part of the game client that is not rebuilt: declarations only.
class hh {
    static int k;
    static short[] l;
    static int m;
    static int r;
}
