// Stand-in for a part of the game client that is not rebuilt: declarations only.
class le {
    static Object[] b;
    static int d;
    static int f;
    static int g;
    static int h;
    static int i;
}
