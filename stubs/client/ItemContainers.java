// Stand-in for a part of the game client that is not rebuilt: declarations only.
class ItemContainers {
    static void remove(int p0, int p1) {}
}
