// Stand-in for a part of the game client that is not rebuilt: declarations only.
class Cache extends Stream2 {
    static byte[][][] cacheData;
    static int[][] collision;
    static EntityCache entries;
    static int[][] grid;
    static int[][] occupancy;
    static int regionSlotCount;
    static int[][] tileMap;
    Cache() {}
    Cache(int p0) {}
    Cache(int p0, int p1, int p2, int p3, int p4, int p5, int p6) {}
    void flush(int p0, byte p1) {}
    static PixelSprite loadSprite(int p0, int p1, ArchiveCache p2) { return null; }
}
