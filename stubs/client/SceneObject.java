// Stand-in for a part of the game client that is not rebuilt: declarations only.
class SceneObject {
    static void processEntry(int p0, int p1) {}
}
