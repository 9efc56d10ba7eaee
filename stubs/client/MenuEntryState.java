// Stand-in for a part of the game client that is not rebuilt: declarations only.
class MenuEntryState {
    static Object currentEntry; // type not inferred
    static int gameCount;
    static long[] packedArgs;
}
