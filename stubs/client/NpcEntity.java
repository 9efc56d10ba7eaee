// Stand-in for a part of the game client that is not rebuilt: declarations only.
class NpcEntity extends MovingEntity {
    int getSpeed(int p0) { return 0; }
}
