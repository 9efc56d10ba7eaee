// Stand-in for a part of the game client that is not rebuilt: declarations only.
class NameCodec {
    static char[] validChars;
    static String decodeName(long p0, byte p1) { return null; }
}
