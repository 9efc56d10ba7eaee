// Stand-in for a part of the game client that is not rebuilt: declarations only.
class AppletHolder {
    static Canvas3 applet;
    CacheNode2 openSocket(int p0, int p1, String p2) { return null; }
}
