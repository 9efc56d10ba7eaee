// Stand-in for a part of the game client that is not rebuilt: declarations only.
class PlayerState {
    static Player activeHost;
    static int plane;
    static int[] strength;
}
