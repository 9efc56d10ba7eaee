// Stand-in for a part of the game client that is not rebuilt: declarations only.
class Stream2 {
    static int[] changedVarps;
    int color;
    int level;
    static int maxWidth;
    int ready;
    static int selectedId;
    static int spriteContext;
    static int spriteSource;
    static int systemUpdateTimer;
    Stream2() {}
    Stream2(int p0, int p1, int p2) {}
    static String formatName(long p0, boolean p1) { return null; }
    static boolean isComponentVisible(int p0, InterfaceDefinition p1) { return false; }
    void updateBoth(int p0, int p1, int p2) {}
    void updateLevel(int p0, int p1, byte p2) {}
    void updateReady(int p0, int p1, int p2) {}
}
