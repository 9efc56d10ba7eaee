// Stand-in for a part of the game client that is not rebuilt: declarations only.
class ObjectLoader2 {
    static void openUrl(String p0, boolean p1, int p2) {}
}
