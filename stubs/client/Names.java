// Stand-in for a part of the game client that is not rebuilt: declarations only.
class Names {
    static int fillColour;
    static int hoveredX;
    static boolean itemName;
    static void build(byte p0, CollisionMap[] p1, boolean p2, Integer p3) {}
}
