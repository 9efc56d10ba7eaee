// Stand-in for a part of the game client that is not rebuilt: declarations only.
class Game {
    static int cycle;
    static Player[] players;
    static boolean retryMissing;
}
