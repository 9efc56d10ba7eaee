// Stand-in for a part of the game client that is not rebuilt: declarations only.
class EntityQueue {
    static SceneNodeList entities;
    static SceneNodeList pending;
    static void queueEntity(int p0, int p1, Object p2, int p3, int p4, Object p5, int p6, Player p7) {}
}
