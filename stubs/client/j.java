// Stand-in for a part of the game client that is not rebuilt: declarations only.
class j {
    static int b_2;
    static int c;
    static int f;
    static boolean flag;
    static int g;
    static int i;
}
