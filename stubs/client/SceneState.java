// Stand-in for a part of the game client that is not rebuilt: declarations only.
class SceneState {
    static int loadingState;
    static int renderPlane;
    static int selectedIndex;
    static int[][][] shadowIntensity;
    static int spareCount;
}
