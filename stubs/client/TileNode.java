// Stand-in for a part of the game client that is not rebuilt: declarations only.
class TileNode {
    static int anchorX;
    static int lastTick;
}
