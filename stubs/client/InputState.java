// Stand-in for a part of the game client that is not rebuilt: declarations only.
class InputState {
    static OnDemandLoader handler;
    static boolean ignored;
    static int itemSelected;
    static String typedText;
}
