// Stand-in for a part of the game client that is not rebuilt: declarations only.
class r {
    static int a;
    static int h;
    static int j_2;
    static short[] k;
}
