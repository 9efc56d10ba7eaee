// Stand-in for a part of the game client that is not rebuilt: declarations only.
class ChatText {
    static void setComponentOption(byte p0, int p1, String p2) {}
}
