// Stand-in for a part of the game client that is not rebuilt: declarations only.
class WorldState {
    static Object current; // type not inferred
    static ArchiveLoader[] hints;
    static int plane;
    static int spareCount;
    static int getVarValue(byte p0, int p1) { return 0; }
    static void reset(byte p0) {}
}
