// Stand-in for a part of the game client that is not rebuilt: declarations only.
class el {
    static int a;
    static int b_2;
    static int d;
    static int g;
    static int h;
    static int j;
}
