// Stand-in for a part of the game client that is not rebuilt: declarations only.
class ModelFaces {
    static String[] names;
    static void enqueue(int p0, int p1, LevelState p2) {}
    void init(java.awt.Component p0, int p1, byte p2, int p3) {}
}
