// Stand-in for a part of the game client that is not rebuilt: declarations only.
class te {
    static int B;
    static int D;
    static int S;
    static int V;
    static int b;
    static int cb;
    static int eb;
    static int gb_2;
    static int getDefCalls;
    static int jb;
    static int m;
    static int rb;
    static int x;
}
