// Stand-in for a part of the game client that is not rebuilt: declarations only.
class hg {
    static int a;
    static GroundTile[][][] d;
    static int g;
    static int i;
    static int k;
    static int m;
}
