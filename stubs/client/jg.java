// Stand-in for a part of the game client that is not rebuilt: declarations only.
class jg {
    static int E;
    static int F;
    static int H;
}
