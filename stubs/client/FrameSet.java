// Stand-in for a part of the game client that is not rebuilt: declarations only.
class FrameSet {
    boolean modifiesColors(int p0, int p1) { return false; }
    boolean modifiesVertices(int p0, int p1) { return false; }
    boolean transformsColors(int p0, int p1) { return false; }
    boolean transformsVertices(int p0, int p1) { return false; }
    FrameSet() {}
    FrameSet(ArchiveCache p0, ArchiveCache p1, int p2, boolean p3) {}
}
