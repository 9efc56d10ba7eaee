// Stand-in for a part of the game client that is not rebuilt: declarations only.
class Painter {
    static int instance;
    static void redraw(boolean p0, byte p1, InterfaceDefinition p2) {}
}
