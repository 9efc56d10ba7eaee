// Stand-in for a part of the game client that is not rebuilt: declarations only.
class Raster3D {
    static boolean forceRedraw;
    static void resetOrigin() {}
    static void syncClip() {}
    static void setOrigin(int p0, int p1) {}
}
