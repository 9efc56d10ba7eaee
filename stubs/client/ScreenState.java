// Stand-in for a part of the game client that is not rebuilt: declarations only.
class ScreenState {
    static int mode;
    static int projectedY;
}
