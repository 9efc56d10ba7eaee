// Stand-in for a part of the game client that is not rebuilt: declarations only.
class Loadable extends SpriteSet {
    Loadable() {}
    Loadable(byte[] p0) {}
    Loadable(byte[] p0, int[] p1, int[] p2, int[] p3, int[] p4) {}
    void drawString(String p0, int p1, int p2, int p3, int p4) {}
    void drawStringCentered(String p0, int p1, int p2, int p3, int p4) {}
    void drawText(String p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7, int p8, int p9, int p10) {}
    int getTextWidth(String p0) { return 0; }
    int getTextWidth(String p0, int p1) { return 0; }
    void initialize(int p0, Object p1) {}
    void setIcons(IconSprite[] p0, Object p1) {}
    void drawLeft(String p0, int p1, int p2, int p3, int p4) {}
    void drawRight(String p0, int p1, int p2, int p3, int p4) {}
    void drawCentered(String p0, int p1, int p2, int p3, int p4) {}
    void drawWrapped(String p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7, int p8, int p9) {}
    void drawTextInBox(String p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7, int p8, int p9, int p10, int[] p11) {}
}
