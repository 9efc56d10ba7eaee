// Stand-in for a part of the game client that is not rebuilt: declarations only.
class DisplayToggle {
    static void apply(boolean p0, int p1) {}
}
