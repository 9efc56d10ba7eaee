// Stand-in for a part of the game client that is not rebuilt: declarations only.
class PlaneState {
    static int activePlane;
    static int plane;
    static int spareCount;
}
