// Stand-in for a part of the game client that is not rebuilt: declarations only.
class DisplayNames {
    static boolean displayName;
    static int tickCount;
    static String getDisplayName(InterfaceDefinition p0, int p1) { return null; }
}
