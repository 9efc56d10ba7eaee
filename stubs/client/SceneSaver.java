// Stand-in for a part of the game client that is not rebuilt: declarations only.
class SceneSaver {
    static int[] changedContainers;
    static void setVarp(int p0, int p1, int p2) {}
}
