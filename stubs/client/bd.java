// Stand-in for a part of the game client that is not rebuilt: declarations only.
class bd {
    static int b;
    static int d;
    static int e;
    static int g;
    static int h;
}
