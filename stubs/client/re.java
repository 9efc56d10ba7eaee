// Stand-in for a part of the game client that is not rebuilt: declarations only.
class re {
    static int a;
    static int b;
    static int frameCount;
    static int h;
    static int i;
    static int k;
}
