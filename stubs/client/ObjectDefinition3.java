// Stand-in for a part of the game client that is not rebuilt: declarations only.
class ObjectDefinition3 extends Animation {
    int actionIndex;
    int ambientLight;
    int ambientRange;
    int ambientVolume;
    int animationId;
    int animationSetId;
    static EntityCache cache;
    int clipMask;
    int decorOffset;
    int defaultAnimation;
    int flagsWord;
    int frameIndex;
    int id;
    int interactType;
    static int lastPriority;
    int lightLevel;
    int mapAreaId;
    int mapFunction;
    int minimapIcon;
    int modelFlags;
    int modelHeight;
    int modelScale;
    int offsetX;
    int offsetY;
    int offsetZ;
    static int resetCount;
    int rotationAngle;
    int scaleY;
    int sizeX;
    int sizeZ;
    int textureId;
    int thickness;
    int wallWidth;
    void calcScaleRatio(int p0) {}
    static void drainQueue(int p0) {}
    void readDefinition(byte p0, PacketBuffer p1) {}
    static void removeFromTiles(ObjectDefData p0) {}
}
