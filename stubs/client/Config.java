// Stand-in for a part of the game client that is not rebuilt: declarations only.
class Config extends ChainNode {
    static ChainNode entities;
    static boolean fullRedraw;
    int height;
    int interfaceId;
    static ChainNode linkedEntries;
    static int menuY;
    static Object tileMarker; // type not inferred
    int value;
    static int[] values;
    int width;
    int id;
    int type;
}
