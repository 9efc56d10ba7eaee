// Stand-in for a part of the game client that is not rebuilt: declarations only.
class DataFrame {
    static void updateActorMovement(MovingEntity p0, int p1) {}
}
