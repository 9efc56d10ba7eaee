// Stand-in for a part of the game client that is not rebuilt: declarations only.
class BrowserBridge {
    static void call(byte p0, String p1, Object p2) {}
    static void evaluate(byte p0, String p1, Object p2) {}
}
