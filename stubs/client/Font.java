// Stand-in for a part of the game client that is not rebuilt: declarations only.
class Font {
    int lineHeight;
    void drawLeft(String p0, int p1, int p2, int p3, int p4) {}
    void drawRight(String p0, int p1, int p2, int p3, int p4) {}
    int getWidth(String p0) { return 0; }
    void drawCentered(String p0, int p1, int p2, int p3, int p4) {}
    void drawWrapped(String p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7, int p8, int p9) {}
}
