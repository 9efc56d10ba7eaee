// Stand-in for a part of the game client that is not rebuilt: declarations only.
class SpotAnimation {
    int animId;
    int animationId;
    int cycle;
    int delay;
    int frame;
    int frameCycle;
    int frameTicks;
    int id;
    int loopCount;
    int nextFrame;
    int startTime;
    int tick;
}
