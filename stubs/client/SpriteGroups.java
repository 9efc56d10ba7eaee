// Stand-in for a part of the game client that is not rebuilt: declarations only.
class SpriteGroups {
    static DefinitionTable[] sprites;
    static void loadSpriteGroup(int p0, int p1) {}
}
