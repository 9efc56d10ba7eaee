// Stand-in for a part of the game client that is not rebuilt: declarations only.
class SceneTile {
    static boolean[] detailFlags;
    int flags;
    CacheEntry2 locObject;
    int objectCount;
    int[] objectFlags;
    SceneObject[] objects;
    GroundTile parent;
    TileAttachment spawnObject;
    GlowObjectDefinition wallObject;
    SceneTile() {}
    SceneTile(int p0, int p1, int p2) {}
}
