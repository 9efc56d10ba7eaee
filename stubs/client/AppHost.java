// Stand-in for a part of the game client that is not rebuilt: declarations only.
class AppHost extends Renderable {
    static MovingEntity activeEntity;
    ActorConfig config;
    static String counter;
    static EmptyInputStream instance;
    static int[] levels;
    static MovingEntity localEntity;
    static ScenePlayer localPlayer;
    InputHandler modelCache;
    int pathIndex;
    int pathIndexStart;
    static SceneActor targetEntity;
    static byte[][][] tileLevels;
    int visibleTicks;
    Renderable contour(byte p0, short p1, int[][] p2, int[][] p3, int p4, int p5, int p6, boolean p7, boolean p8) { return null; }
    void drawFrame(int p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7, long p8, int p9, Object p10) {}
    void drawModel(AppHost p0, int p1, int p2, int p3, boolean p4) {}
    static void flush(int p0, int p1) {}
    int getBounds() { return 0; }
    SceneObject getMovementDefinition(int p0) { return null; }
    static ModelDecoder getSpotAnim(int p0, byte p1) { return null; }
    boolean isVisible() { return false; }
}
