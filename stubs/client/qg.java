// Stand-in for a part of the game client that is not rebuilt: declarations only.
class qg {
    static int k;
    static int m;
    static int s;
}
