// Stand-in for a part of the game client that is not rebuilt: declarations only.
class LitModel extends Entity {
    LitModel() {}
    LitModel(ModelData2 p0, int p1, int p2, int p3, int p4, int p5) {}
    LitModel cloneModel(boolean p0, boolean p1, boolean p2) { return null; }
    Renderable contour(byte p0, short p1, int[][] p2, int[][] p3, int p4, int p5, int p6, boolean p7) { return null; }
    void rotateY(int p0) {}
}
