// Stand-in for a part of the game client that is not rebuilt: declarations only.
class PathTask {
    String label;
    static String loadingMessage;
    static Loadable owner;
    int phase;
    static int sequence;
    int setting;
    int slot;
    int startY;
    static int tickCount2;
    int value;
    void activate(int p0) {}
    void reset(boolean p0) {}
    static int computeIndex(int p0, boolean p1, int p2) { return 0; }
    void enqueue(int p0) {}
    void prepare(int p0) {}
    void setOpen(boolean p0) {}
}
