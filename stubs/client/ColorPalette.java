// Stand-in for a part of the game client that is not rebuilt: declarations only.
class ColorPalette {
    static int[] scratchBuffer4;
}
