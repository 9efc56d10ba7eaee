// Stand-in for a part of the game client that is not rebuilt: declarations only.
class FrameDefinition extends ConfigDefinition {
    int ambient;
    static int count;
    static int entityCount;
    int flagBits;
    LruCache[] groups;
    String label;
    String[] names;
    int pitch;
    int scale;
    int[] typeIds;
    int[] valueIds;
    static void pushMessage(int p0, String p1, boolean p2, String p3) {}
    static void showMessage(int p0, String p1, boolean p2, String p3) {}
}
