// Stand-in for a part of the game client that is not rebuilt: declarations only.
class RegionCheck {
    static boolean isValid(int p0, int p1) { return false; }
}
