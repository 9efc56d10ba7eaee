// Stand-in for a part of the game client that is not rebuilt: declarations only.
class Network {
    static PacketBuffer outBuffer;
    static PacketBuffer sceneCache;
}
