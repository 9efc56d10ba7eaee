// Stand-in for a part of the game client that is not rebuilt: declarations only.
class MusicStatus {
    static boolean isPlaying(int p0) { return false; }
}
