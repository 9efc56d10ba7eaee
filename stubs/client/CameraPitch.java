// Stand-in for a part of the game client that is not rebuilt: declarations only.
class CameraPitch {
    static int applyCount;
    static int renderFlags;
    static int value;
}
