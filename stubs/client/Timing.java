// Stand-in for a part of the game client that is not rebuilt: declarations only.
class Timing {
    static int activePlane;
    static int delta;
    static int tick;
}
