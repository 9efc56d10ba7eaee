// Stand-in for a part of the game client that is not rebuilt: declarations only.
class Scene2 {
    static int cameraX;
    static int cameraY;
    static int originZ;
    static short[] palette;
    static byte[][][] tileBytes;
    static void addClanMessage(byte p0, int p1, String p2, Object p3, String p4) {}
    static void refresh(int p0) {}
    static void setModelOffsets(byte p0, int p1, int p2, int p3, int p4) {}
}
