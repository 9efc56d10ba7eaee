// Stand-in for a part of the game client that is not rebuilt: declarations only.
class Scheduler {
    static void schedule(int p0, int p1, int p2) {}
    static void scheduleTick(int p0, long p1) {}
}
