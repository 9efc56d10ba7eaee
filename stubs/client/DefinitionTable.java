// Stand-in for a part of the game client that is not rebuilt: declarations only.
class DefinitionTable extends TextRenderer {
    int flagBits;
    int fullHeight;
    int fullWidth;
    int height;
    static int initialState;
    static long lastTime;
    int layer;
    static int[] mapFunction;
    int offsetX;
    int offsetY;
    int width;
    void draw(int p0, int p1) {}
    void drawBlended(int p0, int p1, int p2) {}
    void drawRotated(int p0, int p1, int p2, int p3, int p4) {}
    void drawScaled(int p0, int p1, int p2, int p3) {}
    void drawScaledAlpha(int p0, int p1, int p2, int p3, int p4) {}
    void drawMirrored(int p0, int p1) {}
    static InterfaceDefinition get(int p0, byte p1) { return null; }
    static ModelDecoder getDefinition(int p0, byte p1) { return null; }
    static ModelDecoder getModelDecoder(int p0, byte p1) { return null; }
    static ModelDecoder getSpotAnimation(int p0, byte p1) { return null; }
}
