// Stand-in for a part of the game client that is not rebuilt: declarations only.
class HslTable {
    static int actionLabel;
    static int[] colourCache;
    static Object current; // type not inferred
    static Object[] soundEffects;
    static void clearTables(byte p0) {}
    static boolean isReady(int p0, int p1) { return false; }
    static boolean isValid(int p0, int p1) { return false; }
    static void release(byte p0) {}
}
