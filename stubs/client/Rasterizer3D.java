// Stand-in for a part of the game client that is not rebuilt: declarations only.
class Rasterizer3D {
    static int[] cosTable;
    static boolean fastPath;
    static int[] sinTable;
    static void reset() {}
    static void setCenter(int p0, int p1) {}
}
