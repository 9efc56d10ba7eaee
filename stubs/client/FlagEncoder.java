// Stand-in for a part of the game client that is not rebuilt: declarations only.
class FlagEncoder {
    static int encode(boolean p0) { return 0; }
}
