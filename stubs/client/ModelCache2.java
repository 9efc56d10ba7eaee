// Stand-in for a part of the game client that is not rebuilt: declarations only.
class ModelCache2 {
    static int counter;
    static int[] scratch;
    static int tick;
    static int hashString(int p0, String p1) { return 0; }
}
