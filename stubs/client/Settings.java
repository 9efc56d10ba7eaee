// Stand-in for a part of the game client that is not rebuilt: declarations only.
class Settings {
    static boolean enabled2;
    static int musicVolume;
    static boolean muted;
    static int optionFlags;
}
