// Stand-in for a part of the game client that is not rebuilt: declarations only.
class SlotEntry {
    static SlotEntry create(int p0, int p1, int p2) { return null; }
    int getDuration() { return 0; }
    PlaneResolver getSound() { return null; }
}
