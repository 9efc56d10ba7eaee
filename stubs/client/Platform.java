// Stand-in for a part of the game client that is not rebuilt: declarations only.
class Platform {
    static Object osName; // type not inferred
    static int signLinkMode;
}
