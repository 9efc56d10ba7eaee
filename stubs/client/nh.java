// Stand-in for a part of the game client that is not rebuilt: declarations only.
class nh {
    static int a;
    static int b;
    static int c;
    static int drawTicks;
    static int e;
}
