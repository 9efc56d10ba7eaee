// Stand-in for a part of the game client that is not rebuilt: declarations only.
class se {
    static int A;
    static int B;
    static int C;
    static int z;
}
