// Stand-in for a part of the game client that is not rebuilt: declarations only.
class ag {
    static int d;
    static int e;
    static int g;
    void g(int p0) {}
}
