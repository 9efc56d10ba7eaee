// Stand-in for a part of the game client that is not rebuilt: declarations only.
class DrawCounter {
    static Animations cache;
    static int count;
    static EntityCache detailTable;
    static LruCache entries;
    static int lastValue;
    static Animations lookup;
    static int retries;
    static Stream2 decode(PacketBuffer p0, int p1) { return null; }
}
