// Stand-in for a part of the game client that is not rebuilt: declarations only.
class IndexTables {
    static boolean enabled;
    static Object indexTable; // type not inferred
}
