// Stand-in for a part of the game client that is not rebuilt: declarations only.
class ji {
    static int b;
    static int f;
    static int h;
    static int k;
}
