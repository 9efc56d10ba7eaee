// Stand-in for a part of the game client that is not rebuilt: declarations only.
class Minimap {
    static void draw(InterfaceDefinition p0, int p1, byte p2, int p3, int p4) {}
}
