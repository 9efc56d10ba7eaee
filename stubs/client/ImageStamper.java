// Stand-in for a part of the game client that is not rebuilt: declarations only.
class ImageStamper {
    static void stamp(Object p0, int p1) {}
}
