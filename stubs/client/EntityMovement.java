// Stand-in for a part of the game client that is not rebuilt: declarations only.
class EntityMovement {
    static void updateForcedMove(int p0, MovingEntity p1) {}
}
