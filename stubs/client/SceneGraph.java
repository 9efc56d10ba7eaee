// Stand-in for a part of the game client that is not rebuilt: declarations only.
class SceneGraph {
    static void addEntity(int p0, int p1, int p2, int p3, int p4, RegionObject p5, int p6, long p7, boolean p8) {}
    static void isLocationClear(int p0, int p1, int p2, int p3, int p4, NpcController p5, int p6, long p7, boolean p8) {}
}
