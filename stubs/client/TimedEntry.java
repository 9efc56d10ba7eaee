// Stand-in for a part of the game client that is not rebuilt: declarations only.
class TimedEntry extends FrameSet {
    long expiry;
    TimedEntry() {}
    TimedEntry(long p0) {}
}
