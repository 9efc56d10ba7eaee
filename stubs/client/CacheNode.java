// Stand-in for a part of the game client that is not rebuilt: declarations only.
class CacheNode {
    static boolean active;
    static int displayMode;
    static boolean fullscreen;
    static int highlightColour;
    static int slot;
}
