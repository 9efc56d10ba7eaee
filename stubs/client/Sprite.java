// Stand-in for a part of the game client that is not rebuilt: declarations only.
class Sprite extends PixelSprite {
    int height;
    int width;
    Sprite() { super((int) 0, (int) 0, (int) 0, (int) 0, (int) 0, (int) 0, (int[]) null); }
    void drawAlpha(int p0, int p1, int p2) {}
}
