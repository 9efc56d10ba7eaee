// Stand-in for a part of the game client that is not rebuilt: declarations only.
class Clock extends ChainNode {
    int flags;
    static int frequency;
    int slotIndex;
    int status;
    int targetMask;
    static int tickScale;
    Clock() {}
    Clock(int p0, int p1) {}
    boolean allowsContinue(int p0) { return false; }
    boolean allowsItemOptions(int p0) { return false; }
    boolean allowsTarget(byte p0) { return false; }
    boolean allowsUse(byte p0) { return false; }
    static long currentTime(int p0) { return 0; }
    int getFlags(byte p0) { return 0; }
    boolean isSet(int p0, int p1) { return false; }
    int baseTime;
    int getTime(byte p0) { return 0; }
}
