// Stand-in for a part of the game client that is not rebuilt: declarations only.
class IgnoreList {
    static long[] names;
    static int viewMode;
}
