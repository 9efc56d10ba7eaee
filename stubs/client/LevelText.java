// Stand-in for a part of the game client that is not rebuilt: declarations only.
class LevelText {
    static String levelPrefix;
    static int peekStack(byte p0) { return 0; }
}
