// Stand-in for a part of the game client that is not rebuilt: declarations only.
class NameDecoder extends ChainNode {
    static Object[] slots;
    long timestamp;
}
