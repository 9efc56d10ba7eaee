// Stand-in for a part of the game client that is not rebuilt: declarations only.
class RemainingState {
    static int remaining;
    int remaining(int p0) { return 0; }
}
