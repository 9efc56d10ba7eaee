// Stand-in for a part of the game client that is not rebuilt: declarations only.
class WidgetLoadState {
    static boolean[] bitFlags;
    static boolean resourceMissing;
}
