// Stand-in for a part of the game client that is not rebuilt: declarations only.
class RenderState {
    static int activeIndex;
    static int cursor;
    static int cycle;
    static int flags;
    static int mode;
    static int[] palette;
    static EntityCache renderQueue;
}
