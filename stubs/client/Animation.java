// Stand-in for a part of the game client that is not rebuilt: declarations only.
class Animation extends DefinitionTable {
    static ArchiveCache archive;
    static int baseOffset;
    static int clientState;
    static int currentMode;
    int[] durations;
    int[] frameDelays;
    int[] frameDurations;
    int[] frameIds;
    static int frameIndex;
    int[] frameList;
    int[][] frameSounds;
    int[] frames;
    int id;
    int interleave;
    int interruptMode;
    int leftHandItem;
    static boolean loadingText;
    int loopLength;
    int loopOffset;
    int maxLoops;
    int priority;
    int replayMode;
    int restartMode;
    int rightHandItem;
    boolean running;
    static boolean selectedName;
    static int sendCount;
    static String targetName;
    boolean transformsAlpha;
    boolean tween;
    static int updateCount;
    static int worldType;
    void apply(int p0, byte p1) {}
    RenderModel apply(RenderModel p0, int p1, byte p2, int p3, int p4) { return null; }
    Model applyTo(Object p0, Object p1, int p2, int p3, int p4) { return null; }
    void decode(int p0, PacketBuffer p1) {}
    void postDecode(int p0) {}
    static void refreshScreen(byte p0, boolean p1) {}
}
