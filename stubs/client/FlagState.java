// Stand-in for a part of the game client that is not rebuilt: declarations only.
class FlagState {
    static int examineCount;
    static int flag;
    static int flagBits;
}
