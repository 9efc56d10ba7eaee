// Stand-in for a part of the game client that is not rebuilt: declarations only.
class ef {
    static int g_2;
    static Object[] i;
    static int j;
}
