// Stand-in for a part of the game client that is not rebuilt: declarations only.
class TimeSource {
    static long getMonotonicTime(int p0) { return 0; }
}
