// Stand-in for a part of the game client that is not rebuilt: declarations only.
class ConfigSetting {
    int value;
    void clear(int p0) {}
}
