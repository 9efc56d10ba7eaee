// Stand-in for a part of the game client that is not rebuilt: declarations only.
class SceneCacheReset2 {
    static int changedVarpCount;
    static void setComponentState(int p0, int p1, int p2) {}
}
