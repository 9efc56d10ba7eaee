// Stand-in for a part of the game client that is not rebuilt: declarations only.
class InputState {
    static Object handler; // type not inferred
    static boolean ignored;
    static int itemSelected;
    static String typedText;
}
