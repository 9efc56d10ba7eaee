// Stand-in for a part of the game client that is not rebuilt: declarations only.
class Lists {
    static void setConfig(int p0, int p1, int p2) {}
}
