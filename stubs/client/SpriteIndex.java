// Stand-in for a part of the game client that is not rebuilt: declarations only.
class SpriteIndex {
    static ArchiveCache archive;
    static int iconGroup;
    static Template[] primary;
}
