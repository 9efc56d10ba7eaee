// Stand-in for a part of the game client that is not rebuilt: declarations only.
class WidgetEvent {
    InterfaceDefinition slotA;
    int slotValues;
}
