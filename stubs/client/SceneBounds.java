// Stand-in for a part of the game client that is not rebuilt: declarations only.
class SceneBounds {
    static int minBound;
    static int unclaimed;
    static int lowerBound;
}
