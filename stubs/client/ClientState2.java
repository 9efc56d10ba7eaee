// Stand-in for a part of the game client that is not rebuilt: declarations only.
class ClientState2 {
    boolean enabled;
    boolean flag;
    boolean hidden;
    static MovingEntity localPlayer;
    static int mode;
    static int mouseX;
    static int plane;
    boolean repeated;
    boolean shaded;
    short shortValue;
    static int slot;
    static long[] stamps;
    static byte[][][] tileFlags;
    static long[] timestamps;
    static SpriteFilter decodeFilter(byte p0, PacketBuffer p1) { return null; }
    static int groupId(int p0, int p1) { return 0; }
    boolean animated;
}
