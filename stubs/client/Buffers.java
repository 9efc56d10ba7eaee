// Stand-in for a part of the game client that is not rebuilt: declarations only.
class Buffers extends ChainNode {
    static int cameraX;
    static int focusY;
    static int[] intBuffer;
    int kind;
    int plane;
    static int posX;
    int restoreDelay;
    int restoreId;
    int restoreRotation;
    int restoreType;
    int spawnDelay;
    int spawnId;
    int spawnRotation;
    int spawnType;
    static int[][][] tileFlags;
    int tileX;
    int tileY;
    static int topY;
    static int viewOffset;
}
