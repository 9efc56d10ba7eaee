// Stand-in for a part of the game client that is not rebuilt: declarations only.
class TextUtil {
    static int encodedLength(String p0, int p1) { return 0; }
    static long hashName(String p0, byte p1) { return 0; }
}
