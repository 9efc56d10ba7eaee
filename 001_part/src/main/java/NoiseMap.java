/**
 * A SpriteFilter stage that fills a one-channel pixel row with integer hash noise. getMonoPixels
 * takes the row from the inherited alphaBuffer and, when that buffer is dirty, writes noise seeded
 * by the sine-table entry for the row index and a per-column lookup. The class also holds statics
 * used elsewhere, such as the model cache that MapRegion reads, and releaseResources drops them.
 */
final class NoiseMap extends SpriteFilter {

    static int callCount = 0;
    static int computeCount = 0;
    /**
     * Model template cache keyed by model id, read and filled by MapRegion.loadLocationModel.
     */
    static EntityCache modelCache = new EntityCache(4);
    static int loadCount = 0;
    static String[] names;
    static int minLevel = 0;
    static int seed = 0;
    static ArchiveCache cacheRef;
    static String prefix = "";
    static int[] tileFlags = { 0, 0, 2, 0, 0, 2, 1, 1, 0 };
    static int stateCode;
    static int hashCount = 0;
    static String removePrompt = "Please remove ";
    static int maxLevel = 0;
    static int maxValue = 255;

    public static void releaseResources(byte b) {
        try {
            // (b + 26) / 42 is zero for b in -67..15, so those values throw ArithmeticException,
            // which is wrapped before any field is cleared.
            int ratio = 44 % ((b - -26) / 42);
            prefix = null;
            removePrompt = null;
            cacheRef = null;
            modelCache = null;
            tileFlags = null;
            names = null;
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e, new StringBuffer("mb.D(" + b + ')')
                    .toString());
        }
    }

    /**
     * Evicts entry i from SpriteStore.softCache; stateCode becomes 28 only when b is below 29.
     */
    static final void processEvent(int i, byte b) {
        try {
            callCount++;
            SpriteStore.softCache.evict(i, (byte) 97);
            if (b >= 29) {
                return;
            }
            stateCode = 28;
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e, new StringBuffer("mb.B(" + i + ','
                    + b + ')').toString());
        }
    }

    public NoiseMap() {
        super(0, true);
    }

    /**
     * Any variant other than 1 returns the constant 76.
     */
    private final int noise(int x, int y, int variant) {
        try {
            hashCount++;
            int mixed = 57 * x + y;
            if (variant != 1) {
                return 76;
            }
            // << binds tighter than ^, and an int shift uses only the low five bits of its count,
            // so this computes mixed ^ (mixed << 1).
            int hash = mixed ^ mixed << 1152452193;
            // & binds looser than +, so the whole polynomial is masked to a non-negative int.
            // Dividing by 262144 gives 0..8191, so the result spans -4095..4096.
            return -((0x7fffffff & 1376312589 + (789221 + hash * hash * 15731)
                    * hash) / 262144) + 4096;
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e,
                    new StringBuffer("mb.E(" + x + ',' + y + ',' + variant +
                            ')').toString());
        }
    }

    final int[] getMonoPixels(int mode, int index) {
        boolean debugFlag = client.debugFlag;
        try {
            loadCount++;
            if (mode != 0) {
                return null;
            }
            int[] pixels = super.alphaBuffer.getPixels((byte) -62, index);
            // Pixels are regenerated only while the buffer is dirty; otherwise the stored row
            // comes back unchanged.
            if (super.alphaBuffer.dirty) {
                int sine = MathTables.sineTable[index];
                int k = 0;
                while (true) {
                    // ~k <= ~limit means k >= TextureSize.limit, so only the first limit entries
                    // are written.
                    if (~k <= ~TextureSize.limit) {
                        return pixels;
                    } else {
                        // % 4096 turns 4096 into 0 and keeps negative values, since Java's
                        // remainder takes the sign of the dividend, so the stored values fall in
                        // -4095..4095.
                        pixels[k] = noise(sine, TextureCoords.lookup[k], mode + 1)
                                % 4096;
                        k++;
                    }
                }
            }
            return pixels;
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e,
                    new StringBuffer("mb.H(" + mode + ',' + index + ')')
                            .toString());
        }
    }

}
