// Stand-in for a part of the game client that is not rebuilt: declarations only.
class MathUtil extends ChainNode {
    int[] amounts;
    int[] counts;
    static int friendListCycle;
    static int gCounter;
    int[] ids;
    static int loginValue;
    static int packetOp;
    static int updateTick;
    int[] values;
    static int and(int p0, int p1) { return 0; }
    static int bitAnd(int p0, int p1) { return 0; }
    static int divide(int p0, int p1, int p2) { return 0; }
    static DefinitionTable loadSprite(int p0, int p1, int p2, ArchiveCache p3) { return null; }
    static int maskValue(byte p0, int p1) { return 0; }
    static int mix(int p0, int p1) { return 0; }
    static void openRootInterface(int p0, int p1) {}
    static int power(int p0, int p1, int p2) { return 0; }
}
