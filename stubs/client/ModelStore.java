// Stand-in for a part of the game client that is not rebuilt: declarations only.
class ModelStore {
    static Object archive; // type not inferred
    static Cache cache;
    static EntityCache largeCache;
    static IconSprite[] modelArray;
    static AsyncWriter modelCache;
}
