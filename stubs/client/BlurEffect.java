// Stand-in for a part of the game client that is not rebuilt: declarations only.
class BlurEffect {
    static void applyBlur(int p0, int p1) {}
}
