// Stand-in for a part of the game client that is not rebuilt: declarations only.
class ReflectionHelper {
    CacheNode2 getField(Class p0, int p1, String p2) { return null; }
    CacheNode2 getMethod(String p0, Class[] p1, byte p2, Class p3) { return null; }
}
