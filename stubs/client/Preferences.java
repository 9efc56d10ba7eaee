// Stand-in for a part of the game client that is not rebuilt: declarations only.
class Preferences {
    static void decode(PacketBuffer p0, byte p1) {}
}
