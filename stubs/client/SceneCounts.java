// Stand-in for a part of the game client that is not rebuilt: declarations only.
class SceneCounts {
    static int frameCounter;
    static int idleCount;
    static int lastIndex;
}
