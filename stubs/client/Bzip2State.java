// Stand-in for a part of the game client that is not rebuilt: declarations only.
class Bzip2State {
    int[][] base;
    int bitBuffer;
    int bitCount;
    int blockSize;
    int bytesRead;
    int[] cumulative;
    byte[] inBuf;
    int inPos;
    boolean[] inUse;
    boolean[] inUseGroup;
    byte[][] lens;
    int[][] limit;
    static int loginLevel;
    int[] minLens;
    byte[] mtf;
    int[] mtfBase;
    int nblock;
    int nblockMax;
    int numInUse;
    int origPtr;
    byte[] outBuf;
    int outPos;
    int outRemaining;
    int[][] perm;
    static boolean pickingEnabled;
    byte prevByte;
    int repeatCount;
    int runByte;
    byte[] selector;
    byte[] selectorMtf;
    byte[] seqToUnseq;
    static int stateFlag;
    int tPos;
    int totalOut;
    int[] unzftab;
    static int[] values;
    static int computeEntry(int p0, int p1, int p2) { return 0; }
    static void draw(byte p0, boolean p1, int p2, int p3, int p4, int p5) {}
}
