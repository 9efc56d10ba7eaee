// Stand-in for a part of the game client that is not rebuilt: declarations only.
class PlayerLists {
    static int[] ignoreNames;
    static int[] skillLevels;
    static boolean[] ignoreFlags;
}
