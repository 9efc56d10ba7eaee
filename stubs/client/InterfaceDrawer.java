// Stand-in for a part of the game client that is not rebuilt: declarations only.
class InterfaceDrawer {
    static String membersLabel;
    static String spritesLabel;
    static void drawInterface(int p0) {}
}
