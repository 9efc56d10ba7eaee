// Stand-in for a part of the game client that is not rebuilt: declarations only.
class oa {
    static int a;
    static int b;
    static boolean[][] c;
    static int d;
    static int e;
    static int f;
    static byte[][][] g;
}
