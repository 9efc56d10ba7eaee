// Stand-in for a part of the game client that is not rebuilt: declarations only.
class PacketHandler {
    static boolean handleOpcode(int p0) throws java.io.IOException { return false; }
}
