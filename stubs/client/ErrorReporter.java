// Stand-in for a part of the game client that is not rebuilt: declarations only.
class ErrorReporter {
    static RuntimeException report(RuntimeException p0, String p1) { return null; }
    static RuntimeException wrap(RuntimeException p0, String p1) { return null; }
    static RuntimeException wrapException(RuntimeException p0, String p1) { return null; }
}
