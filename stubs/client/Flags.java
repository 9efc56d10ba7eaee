// Stand-in for a part of the game client that is not rebuilt: declarations only.
class Flags {
    static int flagCode;
    static HintIcon[] hintIcons;
    static int index;
    static boolean[] lowPriority;
    static byte[][] regionFiles;
    static byte[][] spriteData;
    static int tally;
    static int targetMask;
    static byte[][] terrainData;
}
