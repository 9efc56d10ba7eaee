// Stand-in for a part of the game client that is not rebuilt: declarations only.
class li {
    static int a;
    static int b;
    static int c;
    static int d;
    static int e;
    static int f_2;
    static MovingEntity j_2;
}
