// Stand-in for a part of the game client that is not rebuilt: declarations only.
class RegionState {
    static int currentRegion;
    static int getCalls;
    static CollisionMap[] pool;
    static int regionBaseY;
    static int sentinelIndex;
}
