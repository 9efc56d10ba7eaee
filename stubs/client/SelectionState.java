// Stand-in for a part of the game client that is not rebuilt: declarations only.
class SelectionState {
    static int mode;
    static int selectedIndex;
    static int selectedX;
}
