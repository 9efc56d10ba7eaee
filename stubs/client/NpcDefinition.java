// Stand-in for a part of the game client that is not rebuilt: declarations only.
class NpcDefinition implements com.brisavik.bot.hooks.NPCDef {
    int animationId;
    int boundingSize;
    int facingIndex;
    int flags;
    int headModelA;
    int headModelC;
    int height;
    int idleSeq;
    static Object loadedTerrain; // type not inferred
    int minimapOffset;
    String name;
    int offsetX;
    int pathIndex;
    boolean ready;
    static byte[][] regionNpcData;
    boolean renderable;
    int secondaryColour;
    int secondaryHeadModel;
    int shadowAlpha;
    boolean shadowed;
    boolean showModel;
    boolean sideFlag;
    int size;
    boolean text;
    static byte[][][] tileBytes;
    int tileY;
    Object transformIds; // type not inferred
    Object transforms; // type not inferred
    int translucency;
    int turnSpeed;
    int typeId;
    int walkAnimation;
    int walkSpeed;
    int xOffset;
    Model buildModel(int p0, int p1, int p2, int p3, Animation p4, int p5, int p6, int p7, SpotAnimation[] p8, Animation p9) { return null; }
    void decode(int p0, PacketBuffer p1) {}
    public String getName() { return name; }
    Model getHeadModel(int p0, int p1, int p2, int p3, Animation p4) { return null; }
    NpcDefinition getTransform(int p0) { return null; }
    public int getType() { return typeId; }
    boolean isActive(int p0) { return false; }
    boolean loadBounds(int p0) { return false; }
    void markRenderable(int p0) {}
    int directionIndex;
    int id;
}
