// Stand-in for a part of the game client that is not rebuilt: declarations only.
class vf {
    static int a;
    static int c;
    static int e;
    static int j;
}
