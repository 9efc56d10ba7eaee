// Stand-in for a part of the game client that is not rebuilt: declarations only.
class TileList {
    TileNode peekLast(int p0) { return null; }
    TileNode takePrevious(int p0) { return null; }
}
