// Stand-in for a part of the game client that is not rebuilt: declarations only.
class GameState {
    static int clickType;
    static WorldHost currentWorld;
    static String removePrompt;
    static int responseCode;
    static int stateCode;
    static byte[] createPermutation(boolean p0, int p1) { return null; }
    static int[] loadRegion(int p0, int p1, int p2, int p3, int p4, byte[] p5, byte p6, boolean p7) { return null; }
    static int stringLength(String p0, int p1) { return 0; }
}
