// Stand-in for a part of the game client that is not rebuilt: declarations only.
class PacketHandlers {
    static void processBlock(int p0, BitStream p1, int p2, Object p3) {}
    static void decodeBlock(BitStream p0, int p1, boolean p2) {}
    static void handleRegionUpdate(boolean p0) {}
}
