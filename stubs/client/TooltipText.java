// Stand-in for a part of the game client that is not rebuilt: declarations only.
class TooltipText {
    static String build(byte p0) { return null; }
}
