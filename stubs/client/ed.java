// Stand-in for a part of the game client that is not rebuilt: declarations only.
class ed {
    static int A;
    static int D;
    static int G;
}
