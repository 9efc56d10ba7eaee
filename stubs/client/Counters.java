// Stand-in for a part of the game client that is not rebuilt: declarations only.
class Counters {
    static int recordCount;
    static int tally;
    static int tickCount2;
    static int unusedCounter;
}
