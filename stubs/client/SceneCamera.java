// Stand-in for a part of the game client that is not rebuilt: declarations only.
class SceneCamera {
    static int lastReset;
    static void updateCamera(int p0) {}
}
