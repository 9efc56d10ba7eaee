// Stand-in for a part of the game client that is not rebuilt: declarations only.
class NpcDefinitionLoader {
    static InterfaceDefinition get(byte p0, int p1) { return null; }
}
