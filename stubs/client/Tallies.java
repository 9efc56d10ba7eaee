// Stand-in for a part of the game client that is not rebuilt: declarations only.
class Tallies {
    static short[][] counts;
    static void update(int p0, int p1, byte p2, int p3, int p4, boolean p5, boolean p6) {}
    static void writeInfo(byte p0, PacketBuffer p1) {}
}
