// Stand-in for a part of the game client that is not rebuilt: declarations only.
class ComponentApplier {
    static void applyComponent(byte p0, Object p1) {}
}
