// Stand-in for a part of the game client that is not rebuilt: declarations only.
class wg {
    static int b;
    static int c;
    static int e;
}
