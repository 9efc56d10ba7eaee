// Stand-in for a part of the game client that is not rebuilt: declarations only.
class ByteUtil {
    static Object copyBytes(byte p0, byte[] p1) { return null; }
}
