// Stand-in for a part of the game client that is not rebuilt: declarations only.
class ModeText {
    static String modeTag;
    static int[] shortBuffer;
}
