// Stand-in for a part of the game client that is not rebuilt: declarations only.
class gb {
    static int b_2;
    static int d_2;
    static int e_2;
    static int g_2;
    static int l_2;
}
