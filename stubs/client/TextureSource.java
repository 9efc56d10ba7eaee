// Stand-in for a part of the game client that is not rebuilt: declarations only.
interface TextureSource {
    default int getAverage(int p0, int p1) { return 0; }
    default int getAverageColour(int p0, int p1) { return 0; }
    default int[] getTexels(float p0, byte p1, int p2) { return null; }
    default short getTextureColor(int p0, int p1) { return 0; }
    default PixelSprite getTextureSprite(int p0, int p1, boolean p2, float p3, int p4) { return null; }
    default boolean hasTexture(byte p0, int p1) { return false; }
    default boolean isOpaque(byte p0, int p1) { return false; }
    default boolean isSmallTexture(int p0, int p1) { return false; }
    default boolean isSpriteLoaded(byte p0, int p1) { return false; }
    default PixelSprite loadSprite(int p0, int p1, boolean p2, float p3, int p4) { return null; }
    default boolean isReady(byte p0, short p1) { return false; }
}
