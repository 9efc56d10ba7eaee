// Stand-in for a part of the game client that is not rebuilt: declarations only.
class SceneCache {
    static Object activeEntry; // type not inferred
    static int loadedCount;
    static Object sceneState; // type not inferred
    static void clearSceneData() {}
}
