// Stand-in for a part of the game client that is not rebuilt: declarations only.
interface ModelProvider {
    default ModelDecoder getInfo(int p0, int p1) { return null; }
    default int[] getPixels(int p0, int p1, boolean p2, float p3, int p4, int p5) { return null; }
    default boolean isReady(boolean p0, int p1) { return false; }
}
