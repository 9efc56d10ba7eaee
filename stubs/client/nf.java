// Stand-in for a part of the game client that is not rebuilt: declarations only.
class nf {
    static int a;
    static int b;
    static int c;
    static int e;
    static int g;
    static ag i;
    static int k;
}
