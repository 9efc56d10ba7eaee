// Stand-in for a part of the game client that is not rebuilt: declarations only.
class DebugCounters {
    static Object data; // type not inferred
    static int debugLimit;
    static int[] heights;
    static int lastValue;
    static int[] offsets;
    static int[] spriteOffsetsY;
    static void closeInterfaces(int p0) {}
}
