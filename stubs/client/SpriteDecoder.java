// Stand-in for a part of the game client that is not rebuilt: declarations only.
class SpriteDecoder {
    static boolean decodeGroup(byte p0, int p1, ArchiveCache p2) { return false; }
    static void decodeSprites(byte p0, byte[] p1) {}
    static IndexedSprite loadSprite(int p0, int p1, TrigTable p2, int p3) { return null; }
}
