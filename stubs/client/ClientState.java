// Stand-in for a part of the game client that is not rebuilt: declarations only.
class ClientState {
    static String actionLabel;
    static int[] diagonalOffsetY;
    static int loginValue;
    static int minimapState;
    static int[] npcIndices;
    static int opcode;
    static int selected;
    static TickQueue sharedCache;
    static int[] skillLevels;
    static boolean targeting;
    static boolean tweenAll;
    static int[] visibleIds;
    static int[] buildFace(int p0, boolean p1, byte[] p2, int p3, int p4, int p5, int p6, int p7, int p8, int p9, CollisionMap[] p10) { return null; }
}
