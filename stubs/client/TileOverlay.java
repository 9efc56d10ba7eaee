// Stand-in for a part of the game client that is not rebuilt: declarations only.
class TileOverlay {
    static int[] camX;
    static int[] camY;
    static int[] camZ;
    int[] faceA;
    int[] faceB;
    int[] faceC;
    int[] faceColorA;
    int[] faceColorB;
    int[] faceColorC;
    static int[] projX;
    static int[] projY;
    static boolean ready;
    boolean sharedVertices;
    int[] textureIds;
    int[] vertexX;
    int[] vertexY;
    int[] vertexZ;
    TileOverlay() {}
    TileOverlay(int p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7, int p8, int p9, int p10, int p11, int p12, int p13, int p14, int p15, int p16, int p17, int p18) {}
}
