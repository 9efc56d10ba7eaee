// Stand-in for a part of the game client that is not rebuilt: declarations only.
class Chat extends ChainNode {
    boolean active;
    static EntityCache cache;
    static int currentWorld;
    static Cache history;
    static int pending;
    static int status;
    static int targetFlags;
    static String waveLabel;
    static String wavePrefix;
    static int worldNumber;
    static int encodeString(int p0, byte[] p1, int p2, int p3, String p4, int p5) { return 0; }
    boolean matches(boolean p0, int p1) { return false; }
    boolean matches(int p0, byte p1, int p2) { return false; }
    boolean name;
    int D;
    int L;
    String M;
    int N;
    int T;
    int Y;
    int id;
    int y;
    int[] a(int p0, int p1, boolean p2) { return null; }
    int[] a(int p0, int p1, int p2, int p3) { return null; }
}
