// Stand-in for a part of the game client that is not rebuilt: declarations only.
class ViewState {
    static int lastReset;
    static int mode;
    static int originY;
    static int projectedX;
    static int tickCount;
    static boolean visible;
}
