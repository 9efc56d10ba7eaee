// Stand-in for a part of the game client that is not rebuilt: declarations only.
class SpriteBase {
    int baseHeight;
    int baseWidth;
    int fullHeight;
    int fullWidth;
    int height;
    int offsetX;
    int offsetY;
    int width;
}
