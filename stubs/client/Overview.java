// Stand-in for a part of the game client that is not rebuilt: declarations only.
class Overview {
    static void draw(byte p0, int p1, int p2) {}
}
