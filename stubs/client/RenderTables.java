// Stand-in for a part of the game client that is not rebuilt: declarations only.
class RenderTables {
    static int buffers;
    static double[] pitch;
    static int[] scratchBuffer4;
    static int[] tileGrid;
}
