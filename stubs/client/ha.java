// Stand-in for a part of the game client that is not rebuilt: declarations only.
class ha {
    static int a;
    static int f;
    static int g_2;
    static int j;
    static int l_2;
}
