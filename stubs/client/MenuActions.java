// Stand-in for a part of the game client that is not rebuilt: declarations only.
class MenuActions {
    static int[] actions;
    static boolean selectionActive;
    static void handleMenuAction(byte p0, int p1) {}
}
