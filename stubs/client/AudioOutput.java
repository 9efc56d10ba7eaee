// Stand-in for a part of the game client that is not rebuilt: declarations only.
class AudioOutput extends CacheNode3 {
    static int affiliateId;
    MenuBuilder finished;
    static int sampleRate;
    static int sessionValue;
    static int settings;
    SceneNodeList voiceList;
    AudioOutput() {}
    AudioOutput(SoundMixer p0) {}
    void advance(int p0) {}
    static void applyComponentOffset(int p0, int p1, int p2) {}
    void mix(int[] p0, int p1, int p2) {}
}
