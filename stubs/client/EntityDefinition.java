// Stand-in for a part of the game client that is not rebuilt: declarations only.
class EntityDefinition {
    boolean animated;
    boolean flag;
    int heading;
    int height;
    boolean missing;
    int targetId;
    int[] variantIds;
    int vertexCount;
    int xOffset;
    int yOffset;
    EntityDefinition resolveTarget(int p0) { return null; }
}
