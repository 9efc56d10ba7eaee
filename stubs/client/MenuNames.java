// Stand-in for a part of the game client that is not rebuilt: declarations only.
class MenuNames {
    static int[] scratch;
    static int buildName(byte p0, int p1) { return 0; }
}
