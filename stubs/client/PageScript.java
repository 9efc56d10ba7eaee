// Stand-in for a part of the game client that is not rebuilt: declarations only.
class PageScript {
    static void call(byte p0, String p1, int p2) {}
}
