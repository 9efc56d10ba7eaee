// Stand-in for a part of the game client that is not rebuilt: declarations only.
class WidgetFlags {
    static boolean dirtyFlag;
    static int targetMask(int p0, int p1) { return 0; }
}
