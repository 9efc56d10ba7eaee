// Stand-in for a part of the game client that is not rebuilt: declarations only.
class ni {
    static int A;
    static int B;
    static int b;
    static int h;
    static int i;
    static int o;
    static int q;
    static int r;
    static int v;
    static int x;
    static int y;
    static void a(byte p0, Object p1) {}
}
