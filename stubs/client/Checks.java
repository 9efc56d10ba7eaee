// Stand-in for a part of the game client that is not rebuilt: declarations only.
class Checks {
    static void attachListeners(byte p0, java.awt.Canvas p1) {}
    static int checksum(byte p0, byte[] p1, int p2, int p3) { return 0; }
    static int crc(byte p0, byte[] p1, int p2, int p3) { return 0; }
    static byte[] decompress(int p0, byte[] p1) { return null; }
    static int unpack(int p0, byte[] p1) { return 0; }
    static java.util.zip.CRC32 crc;
}
