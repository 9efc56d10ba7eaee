// Stand-in for a part of the game client that is not rebuilt: declarations only.
class ChildLookup {
    static InterfaceDefinition getChild(int p0, byte p1, int p2) { return null; }
}
