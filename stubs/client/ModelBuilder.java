// Stand-in for a part of the game client that is not rebuilt: declarations only.
class ModelBuilder {
    ModelBuilder() {}
    ModelBuilder(int p0, int p1, int p2) {}
    void addFace(int p0, int p1, int p2, byte p3, short p4, byte p5) {}
    int addVertex(int p0, int p1, int p2) { return 0; }
    Model toLitModel(int p0, int p1, int p2, int p3, int p4) { return null; }
}
