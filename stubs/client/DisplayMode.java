// Stand-in for a part of the game client that is not rebuilt: declarations only.
class DisplayMode {
    static boolean isReady(boolean p0) { return false; }
}
