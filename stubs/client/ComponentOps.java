// Stand-in for a part of the game client that is not rebuilt: declarations only.
class ComponentOps {
    static String getOptionLabel(int p0, int p1, InterfaceDefinition p2) { return null; }
}
