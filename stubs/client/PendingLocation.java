// Stand-in for a part of the game client that is not rebuilt: declarations only.
class PendingLocation extends ChainNode {
    int kind;
    int layer;
    int level;
    int offsetX;
    int offsetY;
    int originX;
    int sizeX;
    int sizeY;
    int tileType;
}
