// Stand-in for a part of the game client that is not rebuilt: declarations only.
class ClientUtil {
    static int lastPadding;
    static int bitAnd(byte p0, int p1) { return 0; }
    static void prepare(int p0, int p1) {}
    static RuntimeException wrapException(RuntimeException p0, String p1) { return null; }
}
