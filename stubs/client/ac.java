// Stand-in for a part of the game client that is not rebuilt: declarations only.
class ac {
    static int a;
    static int c;
    static int e;
    static int f;
    static int h;
    void c(int p0) {}
}
