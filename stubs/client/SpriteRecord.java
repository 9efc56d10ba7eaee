// Stand-in for a part of the game client that is not rebuilt: declarations only.
class SpriteRecord {
    int tier;
    int variant;
    Sprite getSprite(byte p0) { return null; }
}
