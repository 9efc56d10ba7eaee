// Stand-in for a part of the game client that is not rebuilt: declarations only.
class AppletHolder {
    static Canvas3 applet;
    CacheNode2 openSocket(int p0, int p1, String p2) { return null; }
    CacheNode2 requestUrl(int p0, String p1) { return null; }
    CacheNode2 queryInt(int p0, int p1) { return null; }
    CacheNode2 open(Runnable p0, int p1, int p2) { return null; }
}
