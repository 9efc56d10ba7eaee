// Stand-in for a part of the game client that is not rebuilt: declarations only.
class ChatBuffer {
    static String decodeString(byte[] p0, int p1, boolean p2, int p3) { return null; }
}
