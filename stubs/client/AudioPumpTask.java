// Stand-in for a part of the game client that is not rebuilt: declarations only.
class AudioPumpTask {
    ObjectCache2[] members;
    boolean stopRequested;
    boolean running;
}
