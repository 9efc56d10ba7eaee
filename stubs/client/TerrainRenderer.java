// Stand-in for a part of the game client that is not rebuilt: declarations only.
class TerrainRenderer {
    static int drawCount;
    static int renderCount;
    static int savedDefaultModelId;
    static String statusText;
    static int tickCount;
    static short[] tileColors;
    static int[] copyArray(int[] p0, int p1) { return null; }
    static String decodeString(byte[] p0, int p1, boolean p2, int p3) { return null; }
    static void requestRefresh(int p0) {}
    static void resetSettings(int p0) {}
    static void updateCamera(int p0) {}
}
