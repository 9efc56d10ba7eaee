// Stand-in for a part of the game client that is not rebuilt: declarations only.
class fc {
    static int o;
    static int p;
    static int r;
    static int v;
    static int w;
    static int z;
}
