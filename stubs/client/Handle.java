// Stand-in for a part of the game client that is not rebuilt: declarations only.
class Handle {
    void attach(java.awt.Canvas p0, boolean p1) {}
    void detach(int p0, java.awt.Canvas p1) {}
}
