// Stand-in for a part of the game client that is not rebuilt: declarations only.
class SlotManager {
    static void release(int p0, int p1) {}
}
