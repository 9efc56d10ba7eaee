// Stand-in for a part of the game client that is not rebuilt: declarations only.
class UiRenderer {
    static BitReader cache;
    static int mode;
    static java.math.BigInteger modulus;
    static java.awt.event.KeyListener pool;
    static int regionBaseX;
    static int resetValue;
    static int spareCounter;
    static void resetState(byte p0) {}
}
