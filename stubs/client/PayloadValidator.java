// Stand-in for a part of the game client that is not rebuilt: declarations only.
class PayloadValidator {
    static boolean isValid(byte p0, byte[] p1) { return false; }
}
