// Stand-in for a part of the game client that is not rebuilt: declarations only.
class Hit {
    int animId;
    int animationId;
    int delay;
    int frame;
    int frameCycle;
    int frameTicks;
    int id;
    int loopCount;
    int nextFrame;
    static int rate;
    static int smoothing;
    int startTime;
    int tick;
    static int hash(String p0, boolean p1) { return 0; }
}
