// Stand-in for a part of the game client that is not rebuilt: declarations only.
class TargetState {
    static int actionCount;
    static String targetName;
    static int useArg;
    static void cancelSelection(int p0) {}
}
