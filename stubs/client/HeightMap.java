// Stand-in for a part of the game client that is not rebuilt: declarations only.
class HeightMap {
    static int[][][] cachedTiles;
    static int scaledValue(byte p0, int p1, int p2) { return 0; }
}
