// Stand-in for a part of the game client that is not rebuilt: declarations only.
class Archive2 {
    static int[] colors;
    static int[] lookup;
    static int[] palette;
    static ArchiveCache sourceArchive;
    static int[] spritePalette;
    static void drawClipped(int p0, int p1, boolean p2, int p3, int p4) {}
}
