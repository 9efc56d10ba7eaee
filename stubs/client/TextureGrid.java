// Stand-in for a part of the game client that is not rebuilt: declarations only.
class TextureGrid {
    static int height;
    static int limit;
    static int rowMask;
    static int width;
}
