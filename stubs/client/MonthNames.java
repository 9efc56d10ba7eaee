// Stand-in for a part of the game client that is not rebuilt: declarations only.
class MonthNames {
    static boolean[] changed;
    static boolean[] redrawFlags;
    static int retries;
    static PathTask screenBuffer;
    static boolean[] shortNames;
    static int stateCounter;
    void decode(PacketBuffer p0) {}
    static void refresh(int p0) {}
}
