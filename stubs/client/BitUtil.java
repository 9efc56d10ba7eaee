// Stand-in for a part of the game client that is not rebuilt: declarations only.
class BitUtil {
    static int[] bitMasks;
    static int and(int p0, int p1) { return 0; }
    static int combine(int p0, int p1) { return 0; }
    static int or(int p0, int p1) { return 0; }
}
