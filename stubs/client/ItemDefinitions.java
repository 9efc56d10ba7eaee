// Stand-in for a part of the game client that is not rebuilt: declarations only.
class ItemDefinitions {
    static LocDefinition loadDefinition(int p0, int p1) { return null; }
}
