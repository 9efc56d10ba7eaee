// Stand-in for a part of the game client that is not rebuilt: declarations only.
class IntMath {
    static int clamp(int p0, int p1, int p2, int p3) { return 0; }
    static int combine(int p0, int p1) { return 0; }
}
