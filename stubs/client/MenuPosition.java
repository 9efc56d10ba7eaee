// Stand-in for a part of the game client that is not rebuilt: declarations only.
class MenuPosition {
    static int actionCount;
    static int areaX;
    static int menuX;
}
