// Stand-in for a part of the game client that is not rebuilt: declarations only.
class ModelCache {
    int data;
    static boolean disabled;
    static AssetLoader helper;
    int kind;
    String label;
    static EntityCache models;
    static ArchiveCache pendingList;
    int rank;
    int sequence;
    String text;
    static void clearLinkedItems(boolean p0, int p1) {}
    static void fillColumn(int p0, int p1, int p2, int p3, int p4) {}
    DataTable getSlot(boolean p0) { return null; }
    boolean isActive(int p0) { return false; }
    boolean isEnabled(int p0) { return false; }
    boolean isSelected(byte p0) { return false; }
    boolean isVisible(int p0) { return false; }
}
