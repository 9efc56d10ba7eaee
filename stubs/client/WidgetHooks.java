// Stand-in for a part of the game client that is not rebuilt: declarations only.
class WidgetHooks {
    static void prepare(InterfaceDefinition p0, int p1) {}
}
