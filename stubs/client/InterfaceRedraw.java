// Stand-in for a part of the game client that is not rebuilt: declarations only.
class InterfaceRedraw {
    static void markDirty(byte p0, Object p1) {}
}
