// Stand-in for a part of the game client that is not rebuilt: declarations only.
class Hit {
    static int rate;
    static int smoothing;
    static int hash(String p0, boolean p1) { return 0; }
    static void spawnObject(int p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7) {}
}
