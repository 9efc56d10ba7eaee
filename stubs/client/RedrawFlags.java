// Stand-in for a part of the game client that is not rebuilt: declarations only.
class RedrawFlags {
    static boolean[] redrawFlags;
    static void reset(int p0) {}
}
