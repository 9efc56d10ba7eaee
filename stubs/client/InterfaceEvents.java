// Stand-in for a part of the game client that is not rebuilt: declarations only.
class InterfaceEvents {
    int handle;
    static int volumeLevel;
    static void handle(byte p0, InterfaceDefinition p1) {}
}
