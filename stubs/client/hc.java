// Stand-in for a part of the game client that is not rebuilt: declarations only.
class hc {
    static int a;
    static int b;
    static int c;
}
