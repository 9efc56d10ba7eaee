// Stand-in for a part of the game client that is not rebuilt: declarations only.
class Entity extends ComplexModel {
    int animFrame;
    PlayerAppearance appearance;
    static String friendListFullMessage;
    int level;
    int worldX;
    int worldY;
    static int x;
    static int y;
    int getOffset(byte p0) { return 0; }
    int getSize(byte p0) { return 0; }
}
