// Stand-in for a part of the game client that is not rebuilt: declarations only.
class PitchBuffers {
    static int[] buffers;
    static void flush(int p0, int p1) {}
}
