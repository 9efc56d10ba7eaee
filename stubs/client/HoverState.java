// Stand-in for a part of the game client that is not rebuilt: declarations only.
class HoverState {
    static int hoveredIndex;
    static int mode;
    static int slot;
    static InterfaceDefinition widget;
    static boolean isActive(InterfaceDefinition p0, int p1) { return false; }
    static void updateHover(int p0, int p1) {}
}
