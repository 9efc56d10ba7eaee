// Stand-in for a part of the game client that is not rebuilt: declarations only.
class WorldRenderer {
    static int applyCount;
    static boolean[] dirtyFlags;
    static int unusedCount2;
}
