// Stand-in for a part of the game client that is not rebuilt: declarations only.
class ClipRect {
    static HdrFont archive;
    static Object clipData; // type not inferred
    static int h;
    static long retryTime;
    static int rightEdge;
    static void applyFlag(int p0, boolean p1) {}
    static boolean testTile(int p0, int p1, boolean p2, int p3, int p4, byte p5) { return false; }
}
