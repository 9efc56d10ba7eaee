// Stand-in for a part of the game client that is not rebuilt: declarations only.
class WidgetRedraw {
    static void request(byte p0, InterfaceDefinition p1) {}
}
