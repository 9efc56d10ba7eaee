// Stand-in for a part of the game client that is not rebuilt: declarations only.
class ProgressDisplay {
    static void drawMessage(int p0, String p1, boolean p2) {}
}
