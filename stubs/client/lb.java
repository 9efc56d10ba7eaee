// Stand-in for a part of the game client that is not rebuilt: declarations only.
class lb {
    static int c;
    static byte[][][] f;
    static int h;
    static int i;
    static int k;
    static int[] l;
}
