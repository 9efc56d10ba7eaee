// Stand-in for a part of the game client that is not rebuilt: declarations only.
class PathStepper {
    static void step(MovingEntity p0, int p1) {}
}
