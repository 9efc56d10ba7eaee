// Stand-in for a part of the game client that is not rebuilt: declarations only.
class ConnectionState {
    static int phase;
    static void dropConnection(boolean p0) {}
}
