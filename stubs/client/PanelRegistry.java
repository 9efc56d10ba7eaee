// Stand-in for a part of the game client that is not rebuilt: declarations only.
class PanelRegistry {
    static PathTask lookup(int p0, int p1, int p2) { return null; }
}
