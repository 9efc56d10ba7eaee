// Stand-in for a part of the game client that is not rebuilt: declarations only.
class TextRenderer extends Loadable {
    void drawCenteredText(Object p0, int p1, int p2, int p3, int p4) {}
    void drawText(int p0, int p1, int p2, int p3, int p4) {}
    int drawText(String p0, int p1, int p2, int p3, int p4, int p5, int p6) { return 0; }
    int getTextWidth(String p0) { return 0; }
    void drawTextInBox(String p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7, int p8, int p9, int p10, int[] p11) {}
}
