// Stand-in for a part of the game client that is not rebuilt: declarations only.
class FloorDecoder {
    void decode(float[] p0, int p1) {}
    boolean isEmpty() { return false; }
}
