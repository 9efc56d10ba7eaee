// Stand-in for a part of the game client that is not rebuilt: declarations only.
class ModelNode {
    static boolean placeLocation(int p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7, AppHost p8, int p9, boolean p10, long p11) { return false; }
}
