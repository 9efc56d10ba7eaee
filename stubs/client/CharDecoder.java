// Stand-in for a part of the game client that is not rebuilt: declarations only.
class CharDecoder {
    static char decode(byte p0, boolean p1) { return 0; }
    static char decodeChar(byte p0, boolean p1) { return 0; }
}
