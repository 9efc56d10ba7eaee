// Stand-in for a part of the game client that is not rebuilt: declarations only.
class Player extends MovingEntity implements com.brisavik.bot.hooks.Player {
    int animFrame;
    PlayerAppearance appearance;
    String displayName;
    static IconSprite[] fontCache;
    int height;
    int xOffset;
    boolean clearTarget(int p0) { return false; }
    int Jc;
    int actionType;
    int alpha;
    int animState;
    int facing;
    boolean hidden;
    int level;
    int moveFlag2;
    int moveTarget;
    int targetSlot;
    int tileCol;
    int tileRow;
    Object username; // type not inferred
    boolean getDecoratedName(byte p0) { return false; }
    int getSize(byte p0) { return 0; }
    void updateAnimation(int p0, boolean p1, boolean p2, int p3) {}
    int getSpeed(int p0) { return 0; }
    void init(PacketBuffer p0, byte p1) {}
}
