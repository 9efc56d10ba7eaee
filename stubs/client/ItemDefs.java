// Stand-in for a part of the game client that is not rebuilt: declarations only.
class ItemDefs {
    static LocDefinition get(int p0, int p1) { return null; }
}
