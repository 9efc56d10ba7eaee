// Stand-in for a part of the game client that is not rebuilt: declarations only.
class AmountFormatter {
    static int format(int p0, int p1) { return 0; }
}
