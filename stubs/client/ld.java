// Stand-in for a part of the game client that is not rebuilt: declarations only.
class ld {
    static int b;
    static int c;
    static int g;
    static int k;
    static int l;
    static float p;
}
