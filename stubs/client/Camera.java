// Stand-in for a part of the game client that is not rebuilt: declarations only.
class Camera extends ChainNode {
    int ageTicks;
    int channel;
    int delay;
    int envIndex;
    int envPhase;
    FriendMessenger envelope;
    int fade;
    int frameTime;
    int gain;
    static int localIndex;
    static int localPlayerIndex;
    TerrainLoader owner;
    VoiceFactory player;
    int position;
    int remainder;
    SampleData sampleData;
    static boolean scrollDragging;
    int silent;
    int slot;
    byte tagIndex;
    int velocity;
    int vibratoPhase;
    int volumeCursor;
    int volumeEnv;
    static int yawOffset;
    static Class classForName(byte p0, String p1) throws ClassNotFoundException { return null; }
    void detach(int p0) {}
    static void setInterfaceSetting(int p0, int p1, int p2, int p3) {}
    static void setupCamera(int p0, int p1, int p2, int p3, int p4, int p5, int p6, byte p7) {}
}
