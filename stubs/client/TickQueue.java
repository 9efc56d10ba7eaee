// Stand-in for a part of the game client that is not rebuilt: declarations only.
class TickQueue {
    int[] slots;
    int tickRate;
    void clearQueue() {}
    void clearSlot(int p0) {}
    int count() { return 0; }
    void dropHead() {}
    boolean hasDueEvent() { return false; }
    boolean isReady() { return false; }
    int peekAction(int p0) { return 0; }
    int pollSlot() { return 0; }
    void push(long p0) {}
    void push(int p0, Object p1) {}
    void resetSlot(int p0) {}
    long slotTime(int p0) { return 0; }
    void unlinkSlot(int p0) {}
}
