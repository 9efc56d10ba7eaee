// Stand-in for a part of the game client that is not rebuilt: declarations only.
class SceneData {
    static Loadable owner;
    static int[] scratchInts;
    static int[][][] tiles;
}
