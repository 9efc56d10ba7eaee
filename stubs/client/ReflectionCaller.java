// Stand-in for a part of the game client that is not rebuilt: declarations only.
class ReflectionCaller {
    static Boolean invoke(byte p0, String p1, Object p2) { return null; }
}
