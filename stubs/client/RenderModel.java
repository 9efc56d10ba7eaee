// Stand-in for a part of the game client that is not rebuilt: declarations only.
class RenderModel extends AppHost {
    boolean cached;
    boolean forceDraw;
    boolean pickByBounds;
    Model copy(boolean p0, boolean p1, boolean p2) { return null; }
    int getMinY() { return 0; }
    int getModelHeight() { return 0; }
    int getResult() { return 0; }
    static Model load(Object p0, int p1, int p2) { return null; }
    void pickAndProject(int p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7, long p8, int p9, Object p10) {}
    void render(int p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7, long p8, int p9, DrawContext p10) {}
    void render(int p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7) {}
    void draw(int p0, int p1, int p2, int p3, int p4, int p5, int p6, long p7) {}
    void drawAtDepth(int p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7) {}
    void rotateX(int p0) {}
    void rotateZ(int p0) {}
    void scale(int p0, int p1, int p2) {}
    void translate(int p0, int p1, int p2) {}
    void applyFrame(FrameSet p0, int p1) {}
    Model cloneModel(boolean p0, boolean p1, boolean p2) { return null; }
    void conformToTerrain(int[][] p0, int p1, int p2, int p3, int p4, int p5) {}
    void animate(FrameSet p0, int p1, FrameSet p2, int p3, int p4, int p5, boolean p6) {}
    void animateBlended(FrameSet p0, int p1, FrameSet p2, int p3, int p4, int p5, FrameSet p6, int p7, FrameSet p8, int p9, int p10, int p11, int p12, boolean p13) {}
    void animateLayer(FrameSet p0, int p1, FrameSet p2, int p3, int p4, int p5, int p6, boolean p7, int[] p8) {}
}
