// Stand-in for a part of the game client that is not rebuilt: declarations only.
class NpcTable {
    static AsyncWriter cache;
    static EntityCache current;
    static Player[] entities;
    static Player[] entries;
    static String loadTexturesText;
    static Player[] npcs;
    static MovingEntity[] players;
    static void closeOverlays(boolean p0, int p1) {}
    static ObjectCache2 createDevice(int p0, int p1, int p2, int p3, java.awt.Canvas p4) { return null; }
    static void onResize(boolean p0, int p1) {}
    static void refresh(boolean p0, int p1) {}
    static void renderSprite(CollisionMap[] p0, byte[] p1, boolean p2, int p3, int p4, int p5, int p6, int p7, int p8, int p9, int p10) {}
    static void reset(byte p0) {}
    static void reset(boolean p0, int p1) {}
    static PixelSprite loadScaledSprite(int p0, int p1, ArchiveCache p2, int p3) { return null; }
}
