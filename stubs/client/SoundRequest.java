// Stand-in for a part of the game client that is not rebuilt: declarations only.
class SoundRequest {
    LruCache nodes;
    int time;
    void release() {}
    void reset() {}
}
