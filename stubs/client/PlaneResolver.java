// Stand-in for a part of the game client that is not rebuilt: declarations only.
class PlaneResolver {
    int resolve(int p0) { return 0; }
    static int resolve(int p0, int p1, int p2, int p3) { return 0; }
}
