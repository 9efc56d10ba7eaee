// Stand-in for a part of the game client that is not rebuilt: declarations only.
class Hint {
    int iconId;
    int offsetY;
    int size;
    int type;
    int worldX;
    int worldY;
    int yAdjust;
}
