// Stand-in for a part of the game client that is not rebuilt: declarations only.
class Renderable extends LitModel {
    static MovingEntity localEntity;
    void applyVariant(int p0) {}
    boolean canShift() { return false; }
    Renderable copy(boolean p0, boolean p1, boolean p2) { return null; }
    int getMaxX() { return 0; }
    int getMaxZ() { return 0; }
    int getMinX() { return 0; }
    int getMinZ() { return 0; }
    void mergeWith(Renderable p0, int p1, int p2, int p3, boolean p4) {}
    Renderable shifted(int p0, int p1, int p2) { return null; }
}
