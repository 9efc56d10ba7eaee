// Stand-in for a part of the game client that is not rebuilt: declarations only.
class NameUtil {
    static String formatName(int p0, long p1) { return null; }
    static long hashName(Object p0, byte p1) { return 0; }
    static int decodeName(long p0, boolean p1) { return 0; }
}
