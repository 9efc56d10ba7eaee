// Stand-in for a part of the game client that is not rebuilt: declarations only.
class SampleData extends ChainNode {
    int baseRate;
    int loopStart;
    boolean looping;
    int[] samples;
    SampleData() {}
    SampleData(int p0, byte[] p1, int p2, int p3, boolean p4) {}
    int[] data;
}
