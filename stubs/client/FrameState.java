// Stand-in for a part of the game client that is not rebuilt: declarations only.
class FrameState {
    static int frame;
    static int frameCount;
}
