// Stand-in for a part of the game client that is not rebuilt: declarations only.
class nd {
    static int A;
    static int B;
    static int o;
    static int p;
    static int s;
    static int t;
    static int v;
    static int x;
    static int z;
}
