// Stand-in for a part of the game client that is not rebuilt: declarations only.
class sh {
    static int a_2;
    static int b;
    static int f;
    static int g_2;
    static int h;
    static int i;
    static int k;
    static int l;
    static Player[] m;
    static int n;
    static int o;
    static void a(int p0) {}
    static void a(PacketBuffer p0, byte p1) {}
}
