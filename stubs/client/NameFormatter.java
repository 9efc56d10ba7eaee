// Stand-in for a part of the game client that is not rebuilt: declarations only.
class NameFormatter {
    static int privateChatMode;
    static String fromKey(int p0, int p1) { return null; }
    static String longToName(long p0, byte p1) { return null; }
    static int publicChatMode;
}
