// Stand-in for a part of the game client that is not rebuilt: declarations only.
class ScratchBuffers {
    static int[] data;
    static Object scratch; // type not inferred
    static int[] scratchBuffer5;
}
