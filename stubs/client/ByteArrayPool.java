// Stand-in for a part of the game client that is not rebuilt: declarations only.
class ByteArrayPool {
    static Object clanChatName; // type not inferred
    static void triggerInterface(int p0, int p1) {}
}
