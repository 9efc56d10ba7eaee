// Stand-in for a part of the game client that is not rebuilt: declarations only.
class QuickChatDefinition {
    String decode(PacketBuffer p0, byte p1) { return null; }
}
