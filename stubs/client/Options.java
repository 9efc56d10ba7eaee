// Stand-in for a part of the game client that is not rebuilt: declarations only.
class Options {
    static boolean enabled2;
    static int lastIndex;
}
