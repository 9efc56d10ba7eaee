// Stand-in for a part of the game client that is not rebuilt: declarations only.
class SpriteAnimation {
    static void updateSpriteAnimation(byte p0, MovingEntity p1) {}
}
