// Stand-in for a part of the game client that is not rebuilt: declarations only.
class WidgetText {
    static String interpolate(InterfaceDefinition p0, String p1, int p2) { return null; }
}
