// Stand-in for a part of the game client that is not rebuilt: declarations only.
class Items {
    static PlayerAppearance defaultAppearance;
    static boolean[] needsRedraw;
    static PixelSprite getItemSprite(int p0, Object p1, boolean p2, int p3, int p4, int p5, int p6) { return null; }
}
