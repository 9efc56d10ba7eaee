// Stand-in for a part of the game client that is not rebuilt: declarations only.
class Buffer2 {
    static boolean active;
    int clipMode;
    static boolean disabled;
    int endA;
    int endB;
    static boolean flagged;
    int startA;
    int startB;
    int type;
    int xMax;
    int xMaxSlope;
    int xMin;
    int xMinSlope;
    int yMax;
    int yMaxSlope;
    int yMin;
    int yMinSlope;
    int zMax;
    int zMaxSlope;
    int zMin;
    int zMinSlope;
    static void drawCircle(int p0, int p1, int p2, int p3, int p4, int p5, int p6) {}
}
