// Stand-in for a part of the game client that is not rebuilt: declarations only.
class ModelStore {
    static Object archive; // type not inferred
    static FileStore cache;
    static EntityCache largeCache;
    static byte modelArray;
    static AsyncWriter modelCache;
}
