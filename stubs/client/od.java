// Stand-in for a part of the game client that is not rebuilt: declarations only.
class od {
    static int l;
    static int o;
    static int[][][] t;
    static int u;
    static void a(byte p0) {}
}
