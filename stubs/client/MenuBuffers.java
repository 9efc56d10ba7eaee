// Stand-in for a part of the game client that is not rebuilt: declarations only.
class MenuBuffers {
    static int[] shortBuffer;
    static int[] tempBuffer;
    static int tickCount;
}
