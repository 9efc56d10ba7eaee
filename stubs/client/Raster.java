// Stand-in for a part of the game client that is not rebuilt: declarations only.
class Raster {
    static int clipBottom;
    static int clipTop;
    static int height;
    static int[] pixels;
    static int[] rows;
    static int width;
    static void drawHorizontalLine(int p0, int p1, int p2, int p3) {}
    static void drawRect(int p0, int p1, int p2, int p3, int p4) {}
    static void drawRectAlpha(int p0, int p1, int p2, int p3, int p4, int p5) {}
    static void drawVerticalLine(int p0, int p1, int p2, int p3) {}
    static void drawVerticalLine(int p0, int p1, int p2, int p3, int p4) {}
    static void fillRect(int p0, int p1, int p2, int p3, int p4) {}
    static void reset() {}
    static void resetMask() {}
    static void restoreClip(int[] p0) {}
    static void saveClip(int[] p0) {}
    static void setClip(int p0, int p1, int p2, int p3) {}
    static void setClipRect(int p0, int p1, int p2, int p3) {}
    static void setTarget(int[] p0, int p1, int p2) {}
    static void drawLine(int p0, int p1, int p2, int p3, int p4) {}
    static void drawThickLine(int p0, int p1, int p2, int p3, int p4, int p5) {}
    static void fillMasked(int p0, int p1, int p2, int[] p3, int[] p4) {}
    static void fillRectAlpha(int p0, int p1, int p2, int p3, int p4, int p5) {}
    static void narrowClip(int p0, int p1, int p2, int p3) {}
    static void setMask(int[] p0, int[] p1) {}
}
