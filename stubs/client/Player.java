// Stand-in for a part of the game client that is not rebuilt: declarations only.
class Player extends Entity {
    int animFrame;
    InterfaceDefinition appearance;
    int displayName;
    static int fontCache;
    int height;
    int xOffset;
    boolean clearTarget(int p0) { return false; }
}
