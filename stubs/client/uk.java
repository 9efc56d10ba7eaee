// Stand-in for a part of the game client that is not rebuilt: declarations only.
class uk {
    static int c;
    static int d;
    static int f;
    static boolean[] g;
}
