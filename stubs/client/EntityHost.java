// Stand-in for a part of the game client that is not rebuilt: declarations only.
class EntityHost {
    static MovingEntity hostEntity;
    static void dispatchAction(int p0, int p1, int p2, int p3, byte p4, int p5, int p6) {}
}
