// Stand-in for a part of the game client that is not rebuilt: declarations only.
class ListNode {
    void drawFrame(int p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7, long p8, int p9, Object p10) {}
    int getBounds() { return 0; }
}
