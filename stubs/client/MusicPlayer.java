// Stand-in for a part of the game client that is not rebuilt: declarations only.
class MusicPlayer {
    static void play(int p0, int p1, int p2, int p3, boolean p4, int p5) {}
}
