// Stand-in for a part of the game client that is not rebuilt: declarations only.
class InterfaceRenderer {
    static void invalidate(byte p0, Object p1) {}
    static void update(int p0, int p1, int p2, InterfaceDefinition p3) {}
}
