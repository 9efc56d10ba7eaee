// Stand-in for a part of the game client that is not rebuilt: declarations only.
class OnDemandLoader {
    int connectionState;
    int errorCount;
    static Object fontMetrics; // type not inferred
    static Object loadedLocations; // type not inferred
    static int[] scratchBuffer;
    static int tickCounter;
    boolean canRequest(boolean p0) { return false; }
    PercentBuffer createRequest(boolean p0, int p1, int p2, byte p3, byte p4) { return null; }
    void disconnect(byte p0) {}
    void setEnabled(int p0, boolean p1) {}
    static void initSinCosTables(int p0) {}
    boolean isQueueShort(int p0) { return false; }
}
