// Stand-in for a part of the game client that is not rebuilt: declarations only.
class SlotOwners {
    static int[] fileIds;
    static int[] landscapeIds;
    static int[][][] occlusionFlags;
    static int[] owners;
    static int[] soundDelays;
}
