// Stand-in for a part of the game client that is not rebuilt: declarations only.
class SpriteArchiveLoader {
    static PixelSprite loadSprite(int p0, int p1, Object p2, int p3) { return null; }
}
