// Stand-in for a part of the game client that is not rebuilt: declarations only.
class TrigTables {
    static int[] sineTable;
    static void initSinCosTables(int p0) {}
}
