// Stand-in for a part of the game client that is not rebuilt: declarations only.
class cc {
    static int a_2;
    static int c;
    static int e;
    static int g;
    static int k;
    static int l;
}
