// Stand-in for a part of the game client that is not rebuilt: declarations only.
class Canvas3 extends java.applet.Applet {
    static int[] angles;
    static int counter;
    static String levelLabel;
    static int pendingY;
    static String separator;
    static int stage;
    static int transparency;
    static int waitCycles;
    static void drawClippedSpan(int p0, int p1, int p2, int p3, int p4, int p5, int p6) {}
    static boolean isReady(int p0, int p1) { return false; }
    void resetInput(boolean p0) {}
    static void setComponentItem(int p0, int p1, int p2, int p3) {}
}
