// Stand-in for a part of the game client that is not rebuilt: declarations only.
class BitMath {
    static int scrambleBits(int p0, int p1) { return 0; }
}
