// Stand-in for a part of the game client that is not rebuilt: declarations only.
class RandomUtil {
    static short randomInRange(java.util.Random p0, byte p1, int p2) { return 0; }
}
