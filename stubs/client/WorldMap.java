// Stand-in for a part of the game client that is not rebuilt: declarations only.
class WorldMap {
    static SceneNodeList[][][] tileFlags;
    static void draw(int p0, int p1, int p2, int p3, int p4) {}
}
