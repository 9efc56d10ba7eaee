// Stand-in for a part of the game client that is not rebuilt: declarations only.
class QueuedBuffer {
    int data;
    int dest;
    int limit;
    int mode;
    int src;
    int tileDest;
    int tileLimit;
    int tileSrc;
    int tileType;
    int type;
    int z;
}
