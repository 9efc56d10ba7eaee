// Stand-in for a part of the game client that is not rebuilt: declarations only.
class SceneNode {
    boolean dirty;
    GroundTile state;
    SceneNode firstChild() { return null; }
    SceneNode nextChild() { return null; }
}
