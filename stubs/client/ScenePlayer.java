// Stand-in for a part of the game client that is not rebuilt: declarations only.
class ScenePlayer extends MovingEntity {
    int actionType;
    int alpha;
    int animFrame;
    int animState;
    Object displayName; // type not inferred
    static boolean drawEnabled;
    int facing;
    boolean hidden;
    int level;
    static int modelArray;
    int moveFlag2;
    int moveTarget;
    int targetSlot;
    int tileCol;
    int tileRow;
    Object username; // type not inferred
    boolean getDecoratedName(byte p0) { return false; }
    int getSpeed(int p0) { return 0; }
    void updateAnimation(int p0, boolean p1, boolean p2, int p3) {}
}
