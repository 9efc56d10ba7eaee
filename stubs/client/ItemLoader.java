// Stand-in for a part of the game client that is not rebuilt: declarations only.
class ItemLoader {
    static PlayerAppearance get(int p0, int p1) { return null; }
    static BitReader load(byte p0, int p1) { return null; }
}
