// Stand-in for a part of the game client that is not rebuilt: declarations only.
class Amounts {
    static boolean format(int p0, boolean p1) { return false; }
}
