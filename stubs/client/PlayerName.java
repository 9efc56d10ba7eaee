// Stand-in for a part of the game client that is not rebuilt: declarations only.
class PlayerName {
    static ChainNode cursor;
    static int lastIndex;
    static int mask;
    static boolean membersWorld;
    static int nameMask;
    static int optionText;
    static SceneNodeList spawnList;
    static long[] timestamps;
    static int viewportHeight;
    static boolean containsPoint(int p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7) { return false; }
}
