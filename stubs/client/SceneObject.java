// Stand-in for a part of the game client that is not rebuilt: declarations only.
class SceneObject {
    int colorIdx;
    int endX;
    int endY;
    int heightIdx;
    int heightOffset;
    AppHost largeObj;
    Renderable model;
    int modelId;
    int plane;
    int regionX;
    int regionY;
    int rotation;
    int runAnimation;
    int runBackAnimation;
    int runLeftAnimation;
    int runRightAnimation;
    int standAnimation;
    int startX;
    int startY;
    long uid;
    int walkAnimation;
    int walkBackAnimation;
    int walkLeftAnimation;
    int walkRightAnimation;
    int widthIdx;
    static void processEntry(int p0, int p1) {}
}
