// Stand-in for a part of the game client that is not rebuilt: declarations only.
class jk {
    static int a_2;
    static int b;
    static int e;
}
