// Stand-in for a part of the game client that is not rebuilt: declarations only.
class LongCodec {
    static String toText(int p0, long p1) { return null; }
}
