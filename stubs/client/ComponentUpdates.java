// Stand-in for a part of the game client that is not rebuilt: declarations only.
class ComponentUpdates {
    static void applyComponentValue(int p0, byte p1, int p2) {}
}
