// Stand-in for a part of the game client that is not rebuilt: declarations only.
class gd {
    static int a;
    static int c;
    static int e;
    static short[] f;
    static int g;
    static int[] h_2;
}
