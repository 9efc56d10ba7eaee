// Stand-in for a part of the game client that is not rebuilt: declarations only.
class PlayerOptions {
    static void addPlayerOption(int p0, Player p1, int p2, int p3, byte p4) {}
}
