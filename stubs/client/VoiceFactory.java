// Stand-in for a part of the game client that is not rebuilt: declarations only.
class VoiceFactory {
    static VoiceFactory create(int p0, int p1, int p2) { return null; }
    static VoiceFactory create(SampleData p0, int p1, int p2, int p3) { return null; }
    void setDelay(int p0) {}
    void advance(int p0) {}
    void configure(int p0, int p1, int p2) {}
    boolean isFinished() { return false; }
    boolean isStopped() { return false; }
    void mix(int[] p0, int p1, int p2) {}
    void setLoopCount(int p0) {}
    void setPaused(boolean p0) {}
    void setPosition(int p0) {}
    void setRate(int p0) {}
    void setVolume(int p0) {}
}
