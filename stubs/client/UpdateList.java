// Stand-in for a part of the game client that is not rebuilt: declarations only.
class UpdateList {
    static int[] playerIndices;
    static String updateListStatus;
    static boolean[] visitedFlags;
}
