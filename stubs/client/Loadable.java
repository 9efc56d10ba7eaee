// Stand-in for a part of the game client that is not rebuilt: declarations only.
class Loadable extends SpriteSet {
    Loadable() {}
    Loadable(byte[] p0) {}
    Loadable(byte[] p0, int[] p1, int[] p2, int[] p3, int[] p4) {}
    void initialize(int p0, Object p1) {}
    void setIcons(IconSprite[] p0, Object p1) {}
}
