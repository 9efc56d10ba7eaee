// Stand-in for a part of the game client that is not rebuilt: declarations only.
class Layout {
    static int[] flags;
    static int menuX;
    static int menuY;
    static int mouseY;
    static int offsetX;
    static int originX;
    static int[] settingValues;
    static int targetTileZ;
    static int trackColor;
    static void drawUnclipped(int p0, int p1, int p2, int p3, int p4) {}
}
