// Stand-in for a part of the game client that is not rebuilt: declarations only.
class HeightTable {
    static int clipTop;
    static void refresh(int p0) {}
}
