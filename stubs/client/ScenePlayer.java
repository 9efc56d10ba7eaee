// Stand-in for a part of the game client that is not rebuilt: declarations only.
class ScenePlayer {
    static boolean drawEnabled;
    static int modelArray;
}
