// Stand-in for a part of the game client that is not rebuilt: declarations only.
class SpriteStore {
    static ObjectCache2 spriteCache;
    static PixelSprite[] widgets;
    static EntityCache softCache;
}
