// Stand-in for a part of the game client that is not rebuilt: declarations only.
class EventQueue {
    static void submit(int p0, Object p1) {}
}
