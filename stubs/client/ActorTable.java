// Stand-in for a part of the game client that is not rebuilt: declarations only.
class ActorTable {
    static NpcController[] actors;
    static HdrFont archive;
    static BitReader cache;
    static NpcController[] npcs;
    static void addTileEntry(int p0, int p1, int p2, int p3, int p4, int p5, CollisionMap p6) {}
}
