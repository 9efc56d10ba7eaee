// Stand-in for a part of the game client that is not rebuilt: declarations only.
class SpareState {
    static int menuContext;
    static int spareCount;
    static int spareFlag;
}
