// Stand-in for a part of the game client that is not rebuilt: declarations only.
class AppHost {
    NpcDefinition config;
    static int counter;
    static EmptyInputStream instance;
    static int[] levels;
    static Player localPlayer;
    InputHandler modelCache;
    int pathIndex;
    int pathIndexStart;
    static MovingEntity targetEntity;
    static byte[][][] tileLevels;
    int visibleTicks;
    AppHost contour(byte p0, short p1, int[][] p2, int[][] p3, int p4, int p5, int p6, boolean p7, boolean p8) { return null; }
    void drawFrame(int p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7, long p8, int p9, Object p10) {}
    void drawModel(AppHost p0, int p1, int p2, int p3, boolean p4) {}
    static void flush(int p0, int p1) {}
    int getBounds() { return 0; }
    static ModelDecoder getSpotAnim(int p0, byte p1) { return null; }
    boolean isVisible() { return false; }
    boolean isMergeable() { return false; }
    void mergeNormals(AppHost p0, int p1, int p2, int p3, boolean p4) {}
    void applyVariant(int p0) {}
    boolean canShift() { return false; }
    Model contour(byte p0, short p1, int[][] p2, int[][] p3, int p4, int p5, int p6, boolean p7) { return null; }
    AppHost copy(boolean p0, boolean p1, boolean p2) { return null; }
    int getMaxX() { return 0; }
    int getMaxZ() { return 0; }
    int getMinX() { return 0; }
    int getMinZ() { return 0; }
    void mergeWith(AppHost p0, int p1, int p2, int p3, boolean p4) {}
    AppHost shifted(int p0, int p1, int p2) { return null; }
}
