// Stand-in for a part of the game client that is not rebuilt: declarations only.
class SelectionHandler {
    static void select(int p0, int p1, int p2) {}
}
