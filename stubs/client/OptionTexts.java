// Stand-in for a part of the game client that is not rebuilt: declarations only.
class OptionTexts {
    static HdrFont archive;
    static Object cached; // type not inferred
    static int[][][] colourTiles;
    static HdrFont extraArchive;
    static boolean isLoaded;
    static ArchiveCache modelArchive;
    static String useLabel;
    static PathTask createTask(int p0, int p1, int p2) { return null; }
    static AsyncWriter lookup(int p0, int p1, int p2) { return null; }
}
