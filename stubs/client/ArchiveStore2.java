// Stand-in for a part of the game client that is not rebuilt: declarations only.
class ArchiveStore2 {
    static int[] mapFileIndices;
    static int[] mapIds;
    static int savedMarker;
}
