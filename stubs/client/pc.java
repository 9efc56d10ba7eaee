// Stand-in for a part of the game client that is not rebuilt: declarations only.
class pc {
    static int a;
    static int b;
    static int f;
    static int i;
    static int m;
    static int n;
    static byte[][][] o;
    pc() {}
    pc(int p0) {}
}
