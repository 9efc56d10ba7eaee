// Stand-in for a part of the game client that is not rebuilt: declarations only.
class FrameLoader {
    static int mode;
    static FrameSet getEntry(int p0, int p1) { return null; }
}
