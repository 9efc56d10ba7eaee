// Stand-in for a part of the game client that is not rebuilt: declarations only.
class SceneView {
    static boolean isPointVisible(int p0, int p1, int p2) { return false; }
}
