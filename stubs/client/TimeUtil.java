// Stand-in for a part of the game client that is not rebuilt: declarations only.
class TimeUtil {
    static void scheduleTick(int p0, long p1) {}
    static void sleep(int p0, long p1) {}
}
