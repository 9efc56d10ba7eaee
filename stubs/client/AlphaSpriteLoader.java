// Stand-in for a part of the game client that is not rebuilt: declarations only.
class AlphaSpriteLoader {
    static PixelSprite load(int p0, int p1, int p2, ArchiveCache p3) { return null; }
}
