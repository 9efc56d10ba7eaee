// Stand-in for a part of the game client that is not rebuilt: declarations only.
class ArrayUtil {
    static void clearInts(int[] p0, int p1, int p2) {}
    static void copyInts(int[] p0, int p1, int[] p2, int p3, int p4) {}
    static void fillInts(int[] p0, int p1, int p2, int p3) {}
}
