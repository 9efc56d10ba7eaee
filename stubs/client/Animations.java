// Stand-in for a part of the game client that is not rebuilt: declarations only.
class Animations {
    static ChatEntry get(long p0, int p1) { return null; }
}
