// Stand-in for a part of the game client that is not rebuilt: declarations only.
class LayerState {
    static void applyLayer(int p0, int p1, boolean p2) {}
}
