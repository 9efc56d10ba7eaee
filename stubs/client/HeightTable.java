// Stand-in for a part of the game client that is not rebuilt: declarations only.
class HeightTable {
    static int clipTop;
    static Object[][][] tiles;
    static void refresh(int p0) {}
}
