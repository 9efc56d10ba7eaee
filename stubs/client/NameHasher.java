// Stand-in for a part of the game client that is not rebuilt: declarations only.
class NameHasher {
    static int hashName(Object p0, byte p1) { return 0; }
}
