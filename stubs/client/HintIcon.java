// Stand-in for a part of the game client that is not rebuilt: declarations only.
class HintIcon {
    int drawDistance;
    int entityIndex;
    int height;
    int modelId;
    int offsetX;
    int offsetY;
    int spriteIndex;
    int tileX;
    int tileY;
    int type;
}
