// Stand-in for a part of the game client that is not rebuilt: declarations only.
class Item {
    int amount;
    int id;
    static void linkTileNode(int p0, int p1, int p2, int p3, Item p4, long p5, Item p6, Item p7) {}
}
