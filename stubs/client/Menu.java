// Stand-in for a part of the game client that is not rebuilt: declarations only.
class Menu {
    static boolean open;
    static int size;
    static int thumbColor;
}
