// Stand-in for a part of the game client that is not rebuilt: declarations only.
class FlagMask {
    static int bits;
    static TickQueue eventQueue;
    static int mask;
}
