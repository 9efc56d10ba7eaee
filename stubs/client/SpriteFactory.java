// Stand-in for a part of the game client that is not rebuilt: declarations only.
class SpriteFactory {
    static NpcTable create(int p0) { return null; }
    static PixelSprite[] createSprites(int p0) { return null; }
}
