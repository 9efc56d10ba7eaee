// Stand-in for a part of the game client that is not rebuilt: declarations only.
class DisplaySettings {
    static WorldMapArea fontCache;
    static int sizeMode;
    static boolean stretched;
}
