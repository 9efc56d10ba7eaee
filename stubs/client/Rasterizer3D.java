// Stand-in for a part of the game client that is not rebuilt: declarations only.
class Rasterizer3D {
    static boolean fastPath;
    static void reset() {}
    static void setCenter(int p0, int p1) {}
}
