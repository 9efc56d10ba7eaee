// Stand-in for a part of the game client that is not rebuilt: declarations only.
class RegionIndex {
    static int[] fileIds;
    static int[] tileOverlayIds;
}
