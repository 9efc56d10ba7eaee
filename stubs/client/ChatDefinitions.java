// Stand-in for a part of the game client that is not rebuilt: declarations only.
class ChatDefinitions {
    static long[] friendHashes;
    static QuickChatDefinition getQuickChat(byte p0, int p1) { return null; }
}
