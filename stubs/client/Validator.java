// Stand-in for a part of the game client that is not rebuilt: declarations only.
class Validator {
    static boolean check(int p0, int p1) { return false; }
}
