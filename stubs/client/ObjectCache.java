// Stand-in for a part of the game client that is not rebuilt: declarations only.
class ObjectCache extends ChainNode {
    byte[][][] arguments;
    int count;
    byte[][][] data;
    static BitReader entries;
    int[] errors;
    PendingRequest[] fieldRefs;
    int[] flags;
    int[] intValues;
    int[] levels;
    PendingRequest[] methodRefs;
    int[] operations;
    static int pendingCount;
    CacheNode2[] primary;
    static int removalCount;
    int requestId;
    CacheNode2[] secondary;
    static DefinitionTable sideSprite;
    int[] statuses;
    static AnimationLoader table;
    static int updateBaseY;
    int version;
    static int writeIndex;
    static InterfaceDefinition getObject(int p0, int p1) { return null; }
}
