// Stand-in for a part of the game client that is not rebuilt: declarations only.
class Lookup {
    static Font smallFont;
    static Object find(int p0, int p1) { return null; }
    static Object getChild(int p0, byte p1, int p2) { return null; }
}
