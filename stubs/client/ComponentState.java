// Stand-in for a part of the game client that is not rebuilt: declarations only.
class ComponentState extends Clock {
    static int actionCount;
    int baseTime;
    int flags;
    int slotIndex;
    int status;
    int getFlags(byte p0) { return 0; }
    int getTime(byte p0) { return 0; }
    boolean isSet(int p0, int p1) { return false; }
}
