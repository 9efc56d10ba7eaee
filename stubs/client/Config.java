// Stand-in for a part of the game client that is not rebuilt: declarations only.
class Config extends ChainNode {
    static SceneNodeList entities;
    static boolean fullRedraw;
    int height;
    int interfaceId;
    static SceneNodeList linkedEntries;
    static int menuY;
    int value;
    static int[] values;
    int width;
    int id;
    int type;
}
