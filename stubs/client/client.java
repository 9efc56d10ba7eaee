// Stand-in for a part of the game client that is not rebuilt: declarations only.
class client extends Canvas3 {
    static int CAMERA_SCALE;
    static String IGNORE_FULL_MESSAGE;
    static int MAX_RETRIES;
    static int NO_VALUE;
    static String RED_PREFIX;
    static int S;
    static int T;
    static int U;
    static int W;
    static int X;
    static int Y;
    static int ab;
    static int bb_2;
    static int cb_2;
    static boolean controlFlag;
    static boolean debugFlag;
    static boolean debugMode;
    static int eb_2;
    static int fb_2;
    static int gb_2;
    static int hb_2;
    static int jb_2;
    static int lastSettingValue;
    static int logoIndex;
    static int mb_2;
    static int ob_2;
    static int pb_2;
    static ArchiveCache sharedStringCache;
    static int useCount;
    static int clearHighestBit(int p0, int p1) { return 0; }
    static void d(byte p0) {}
    static void drawComponents(InterfaceDefinition[] p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7) {}
    static Clock getComponentState(Object p0) { return null; }
    static Definition getDefinition(Object p0) { return null; }
    static boolean isComponentHidden(InterfaceDefinition p0) { return false; }
    static InterfaceDefinition resolveRootComponent(InterfaceDefinition p0) { return null; }
}
