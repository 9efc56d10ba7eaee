// Stand-in for a part of the game client that is not rebuilt: declarations only.
class GameData {
    static ArchiveCache definitionArchive;
    static int[][][] objectMaps;
    static PathTask createTask(int p0, int p1, int p2) { return null; }
}
