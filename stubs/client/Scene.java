// Stand-in for a part of the game client that is not rebuilt: declarations only.
class Scene {
    static int lastMode;
    static PacketBuffer loginBuffer;
    static int pendingMode;
    static Object sceneData; // type not inferred
    static int tileData;
    static GroundTile[][][] tiles;
    static int decode(byte p0, PacketBuffer p1, int p2) { return 0; }
    static IndexedSprite load(int p0, int p1, ArchiveCache p2, int p3) { return null; }
    static void drawViewport(int p0, int p1, int p2, boolean p3, int p4, int p5) {}
}
