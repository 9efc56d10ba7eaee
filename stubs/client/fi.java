// Stand-in for a part of the game client that is not rebuilt: declarations only.
class fi {
    static int Cc;
    static int Fc;
    static int Kc;
    static int Pc;
    static int Sc;
    static int nc;
    static int rc;
    static int tc;
    static int uc;
    static int yc;
    static int zc;
}
