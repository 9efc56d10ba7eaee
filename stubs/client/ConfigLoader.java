// Stand-in for a part of the game client that is not rebuilt: declarations only.
class ConfigLoader {
    static String configLoadingMessage;
    static BitReader loadConfig(int p0, int p1) { return null; }
}
