// Stand-in for a part of the game client that is not rebuilt: declarations only.
class Collator {
    static String[] defaultModelNames;
    static int languageId;
    static String[] menuOptions;
    static int order;
    static SpriteDrawer create(byte p0, int p1, int p2, int p3, int p4) { return null; }
    static void setDecorOffset(int p0, int p1, int p2, int p3) {}
}
