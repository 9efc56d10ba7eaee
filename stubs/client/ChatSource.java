// Stand-in for a part of the game client that is not rebuilt: declarations only.
class ChatSource {
    static double density;
    static String optionName;
    static ArchiveCache primaryStream;
    static boolean renderFlag;
    static String targetAction;
    static void onReady(int p0, int p1) {}
}
