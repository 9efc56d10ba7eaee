// Stand-in for a part of the game client that is not rebuilt: declarations only.
class AmbientSounds {
    static void queueEntity(int p0, int p1, CacheEntry p2, int p3, int p4, Object p5, int p6, Object p7) {}
}
