// Stand-in for a part of the game client that is not rebuilt: declarations only.
class LocalObj {
    static int changedSkillCount;
    static int connectStage;
    static ObjectDefinition3 defaultDefinition;
    static long[] friendNames;
    static int markerValue;
    static int opTally;
    static int scaledBase;
    static int[] tileBuffer;
    static int resolveLocal(byte p0, int p1) { return 0; }
}
