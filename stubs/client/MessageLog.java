// Stand-in for a part of the game client that is not rebuilt: declarations only.
class MessageLog {
    static String[] texts;
    static void showMessage(int p0, String p1, boolean p2, String p3) {}
}
