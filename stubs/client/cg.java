// Stand-in for a part of the game client that is not rebuilt: declarations only.
class cg {
    cg() {}
    cg(int p0, boolean p1, java.awt.Canvas p2) {}
}
