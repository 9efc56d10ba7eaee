// Stand-in for a part of the game client that is not rebuilt: declarations only.
class ModelCache2 {
    boolean active;
    static int counter;
    static int[] scratch;
    int[] slots;
    static int tick;
    RenderModel getCompositeModel(Animation p0, int p1, int p2, int p3, int p4, int p5, boolean p6, int p7) { return null; }
    RenderModel getModel(Animation p0, byte p1, int p2, int p3, int p4) { return null; }
    static int hashString(int p0, String p1) { return 0; }
}
