// Stand-in for a part of the game client that is not rebuilt: declarations only.
class WidgetLookup {
    static Object find(int p0, InterfaceDefinition p1) { return null; }
    static InterfaceDefinition getChild(int p0, byte p1, int p2) { return null; }
}
