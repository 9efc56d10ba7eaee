// Stand-in for a part of the game client that is not rebuilt: declarations only.
class ErrorUtil {
    static RuntimeException wrapException(RuntimeException p0, String p1) { return null; }
}
