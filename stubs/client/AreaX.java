// Stand-in for a part of the game client that is not rebuilt: declarations only.
class AreaX {
    int[] colours;
    int[] labels;
    static int[] positions;
    int size;
    int getType(int p0, int p1) { return 0; }
    boolean isActive(int p0, int p1) { return false; }
}
