// Stand-in for a part of the game client that is not rebuilt: declarations only.
class Friends {
    static HdrFont archive;
    static int[] keyCodes;
    static int loginStage;
    static boolean openUrlDirect;
    static int selectedId;
    static int connectionError(int p0, int p1) { return 0; }
    static boolean isAllowed(int p0, byte p1) { return false; }
}
