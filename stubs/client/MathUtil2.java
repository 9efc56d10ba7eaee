// Stand-in for a part of the game client that is not rebuilt: declarations only.
class MathUtil2 {
    static String formatChat(String p0) { return null; }
}
