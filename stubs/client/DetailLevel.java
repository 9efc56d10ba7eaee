// Stand-in for a part of the game client that is not rebuilt: declarations only.
class DetailLevel {
    static void apply(int p0) {}
    static int current() { return 0; }
}
