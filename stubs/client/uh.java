// Stand-in for a part of the game client that is not rebuilt: declarations only.
class uh {
    static int a;
    static int b;
    static int c;
    static FontRenderer d;
    static int e;
    static int i;
}
