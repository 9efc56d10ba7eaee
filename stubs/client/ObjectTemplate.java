// Stand-in for a part of the game client that is not rebuilt: declarations only.
class ObjectTemplate extends PixelSprite {
    ObjectTemplate() { super(0, 0); }
}
