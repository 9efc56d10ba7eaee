// Stand-in for a part of the game client that is not rebuilt: declarations only.
class vh {
    static int a;
    static int b;
    static int e;
    static int g_2;
    static int i;
    static int n;
    static int s;
}
