// Stand-in for a part of the game client that is not rebuilt: declarations only.
class ChunkState {
    ChunkState() {}
    ChunkState(int[] p0) {}
    int lookup(int p0, int p1) { return 0; }
    static void setComponentModel(int p0, int p1, int p2, int p3, int p4) {}
    static void setComponentZoom(int p0, int p1, int p2, int p3, int p4) {}
}
