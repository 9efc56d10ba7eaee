// Stand-in for a part of the game client that is not rebuilt: declarations only.
class Chat2 {
    static BitReader cache;
    byte[] colours;
    int count;
    static int handshakeValue;
    String[] labels;
    int[] offsetX;
    int[] offsetY;
    static int trailingValue;
    Chat2() {}
    Chat2(int p0) {}
    int[] positions;
    int size;
    int getType(int p0, int p1) { return 0; }
    boolean isActive(int p0, int p1) { return false; }
}
