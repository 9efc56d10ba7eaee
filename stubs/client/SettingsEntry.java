// Stand-in for a part of the game client that is not rebuilt: declarations only.
class SettingsEntry extends FrameSet {
    void decode(int p0, PacketBuffer p1) {}
}
