// Stand-in for a part of the game client that is not rebuilt: declarations only.
class VoiceFactory {
    static VoiceFactory create(int p0, int p1, int p2) { return null; }
    static Object create(SampleData p0, int p1, int p2, int p3) { return null; }
    void setDelay(int p0) {}
}
