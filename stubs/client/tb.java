// Stand-in for a part of the game client that is not rebuilt: declarations only.
class tb {
    static int a;
    static int d;
    static int e;
    static int g;
    static Object[] k;
    static int l;
    static void a(Player p0, boolean p1) {}
}
