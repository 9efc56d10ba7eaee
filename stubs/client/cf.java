// Stand-in for a part of the game client that is not rebuilt: declarations only.
class cf {
    static int a;
    static int c;
    static int e;
    static int g;
    static int i;
    static int j;
}
