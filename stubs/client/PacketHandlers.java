// Stand-in for a part of the game client that is not rebuilt: declarations only.
class PacketHandlers {
    static void processBlock(int p0, BitStream p1, int p2, Object p3) {}
}
