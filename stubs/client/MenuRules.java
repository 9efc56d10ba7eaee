// Stand-in for a part of the game client that is not rebuilt: declarations only.
class MenuRules {
    static boolean shouldExpand(int p0, byte p1) { return false; }
}
