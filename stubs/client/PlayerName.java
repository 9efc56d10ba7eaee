// Stand-in for a part of the game client that is not rebuilt: declarations only.
class PlayerName {
    static ChainNode cursor;
    static int lastIndex;
    static int mask;
    static boolean membersWorld;
    static int nameMask;
    static int optionText;
    static ChainNode spawnList;
    static long[] timestamps;
    static int viewportHeight;
}
