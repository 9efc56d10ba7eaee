// Stand-in for a part of the game client that is not rebuilt: declarations only.
class ke {
    static int k;
    static int l;
    static ObjectDefData[] n;
}
