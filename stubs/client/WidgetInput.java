// Stand-in for a part of the game client that is not rebuilt: declarations only.
class WidgetInput {
    static void handleHover(int p0, int p1, int p2, InterfaceDefinition p3) {}
}
