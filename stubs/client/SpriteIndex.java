// Stand-in for a part of the game client that is not rebuilt: declarations only.
class SpriteIndex {
    static int archive;
    static int iconGroup;
    static int primary;
}
