// Stand-in for a part of the game client that is not rebuilt: declarations only.
class ServerInfo {
    static int clipBottom;
    static int clipRight;
    static int current;
    static int frameRate;
    static int gridValue;
    static int maxBound;
    static int maxLevel;
    static int maxX;
    static int secondLastOpcode;
    static int serverId;
    static int serverSlot;
    static int yawOffset;
    static void drawClipped(int p0, int p1, int p2, int p3, int p4, boolean p5) {}
    static void flush(int p0, int p1) {}
}
