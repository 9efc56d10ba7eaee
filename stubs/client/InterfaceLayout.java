// Stand-in for a part of the game client that is not rebuilt: declarations only.
class InterfaceLayout {
    static Cache spriteCache;
    static void layoutElement(int p0, boolean p1, InterfaceDefinition p2, int p3, int p4) {}
}
