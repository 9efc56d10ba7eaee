// Stand-in for a part of the game client that is not rebuilt: declarations only.
class LoadState {
    static int archiveIndex;
    static boolean[] bitFlags;
    static int stateCount;
}
