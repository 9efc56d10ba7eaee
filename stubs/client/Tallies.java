// Stand-in for a part of the game client that is not rebuilt: declarations only.
class Tallies extends AppHost {
    static short[][] counts;
    Tallies(int p0, int p1, int p2, int p3, int p4, int p5, int p6, boolean p7, Object p8) {}
    static void update(int p0, int p1, byte p2, int p3, int p4, boolean p5, boolean p6) {}
    static void writeInfo(byte p0, PacketBuffer p1) {}
}
