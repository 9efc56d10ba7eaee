// Stand-in for a part of the game client that is not rebuilt: declarations only.
class ClanState {
    static byte kickRank;
    static int spareCount;
    static byte clanRank;
}
