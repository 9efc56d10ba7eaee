// Stand-in for a part of the game client that is not rebuilt: declarations only.
class LabelState {
    static boolean dirty;
}
