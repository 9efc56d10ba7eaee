// Stand-in for a part of the game client that is not rebuilt: declarations only.
class MenuEntries {
    static int lastIndex;
    static int selectedWorld;
    static short[] shortBuffer;
    static int[] tempBuffer;
    static void addWorldEntry(int p0, Object p1, String p2, short p3, int p4, int p5, long p6, int p7) {}
}
