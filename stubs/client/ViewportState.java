// Stand-in for a part of the game client that is not rebuilt: declarations only.
class ViewportState {
    static int lastFlag;
    static int lastIndex;
    static int redrawState;
    static int spareCount;
}
