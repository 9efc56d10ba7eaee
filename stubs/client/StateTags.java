// Stand-in for a part of the game client that is not rebuilt: declarations only.
class StateTags {
    static boolean enabled2;
    static int stateTag;
}
