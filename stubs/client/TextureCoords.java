// Stand-in for a part of the game client that is not rebuilt: declarations only.
class TextureCoords {
    static int[] lookup;
    static int[] rowPositions;
}
