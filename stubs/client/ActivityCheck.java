// Stand-in for a part of the game client that is not rebuilt: declarations only.
class ActivityCheck {
    boolean isActive(boolean p0) { return false; }
    static boolean isActive(int p0, int p1, int p2, long p3) { return false; }
    int pollState(int p0) { return 0; }
    void reset(int p0) {}
    void setFlag(boolean p0) {}
    void setLevel(int p0, byte p1) {}
}
