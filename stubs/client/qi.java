// Stand-in for a part of the game client that is not rebuilt: declarations only.
class qi {
    static int a;
    static int c;
    static int dirtyCount;
    static int f;
}
