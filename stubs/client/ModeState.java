// Stand-in for a part of the game client that is not rebuilt: declarations only.
class ModeState {
    static int counter;
    static int mode;
    static int pendingMode;
}
