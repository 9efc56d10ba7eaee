// Stand-in for a part of the game client that is not rebuilt: declarations only.
class Selection {
    static Object cachedObject; // type not inferred
    static int sentinelIndex;
}
