// Stand-in for a part of the game client that is not rebuilt: declarations only.
class Canvas2 {
    static int bottom;
    static int clipBottom;
    static int clipLeft;
    static int clipRight;
    static int[] clipRowStarts;
    static int[] clipRowWidths;
    static int clipTop;
    static int height;
    static int left;
    static int[] pixels;
    static int right;
    static int stride;
    static int[] target;
    static int top;
    static int width;
    static void drawBorder(int p0, int p1, int p2, int p3, int p4) {}
    static void drawRectCorners(int p0, int p1, int p2, int p3) {}
    static void fillRect(int p0, int p1, int p2, int p3, int p4) {}
    static void fillTransparentRect(int p0, int p1, int p2, int p3, int p4, int p5) {}
    static void reset() {}
    static void restoreClip(int[] p0) {}
    static void saveClip(int[] p0) {}
    static void setTarget(int[] p0, int p1, int p2) {}
}
