// Stand-in for a part of the game client that is not rebuilt: declarations only.
class fi extends MovingEntity {
    static int Cc;
    static int Fc;
    int Jc;
    static int Kc;
    static int Pc;
    static int Sc;
    static int nc;
    static int rc;
    static int tc;
    static int uc;
    static int yc;
    static int zc;
    int getSpeed(int p0) { return 0; }
}
