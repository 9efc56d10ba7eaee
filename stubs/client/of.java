// Stand-in for a part of the game client that is not rebuilt: declarations only.
class of {
    static int a_2;
    static int b;
    static int d;
    static int e;
}
