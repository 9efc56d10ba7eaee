// Stand-in for a part of the game client that is not rebuilt: declarations only.
class TrigTable {
    static int[] cosines;
    static Object current; // type not inferred
    byte[] fetch(int p0, int p1) { return null; }
    int getProgress(int p0, int p1) { return 0; }
    GroupData loadIndex(int p0) { return null; }
    void request(int p0, int p1) {}
}
