// Stand-in for a part of the game client that is not rebuilt: declarations only.
class vb {
    static int a;
    static int f;
    static int[][][] g;
    static int h;
    static int i;
    static int k;
    static int l;
    static void a(int p0, PacketBuffer p1) {}
}
