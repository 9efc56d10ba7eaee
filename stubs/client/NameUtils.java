// Stand-in for a part of the game client that is not rebuilt: declarations only.
class NameUtils {
    static int hashName(String p0, byte p1) { return 0; }
}
