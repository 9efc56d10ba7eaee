// Stand-in for a part of the game client that is not rebuilt: declarations only.
class Tracker {
    static int[] keyBuffer;
    static int serverAddress;
    static int state;
}
