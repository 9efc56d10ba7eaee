/**
 * Paints a square sprite tiled across the canvas, or a flat colour when there is no sprite, and
 * then draws a set of layered scene entities over it. Each draw call first passes its tile size to
 * updateLayers. Only when that key changes does updateLayers recompute the sprite cache size, drop
 * the cached image if the size changed, and rebuild the distance-sorted list of layers whose
 * computeShadow accepts the new key. The sprite is loaded lazily through
 * TriangleRasterizer.textureSource and kept in cachedImage until the size changes again.
 */
final class SpriteDrawer {
    private int mode;
    static ArchiveCache context;
    private int lastKey;
    private SceneEntity2 defaultLayer;
    private int activeCount;
    private int cacheSize;
    private PixelSprite cachedImage;
    private int spriteId;
    private int extra;
    private SceneEntity2[] activeLayers;
    private int size;
    private SceneEntity2[] layers;

    /**
     * Runs only when key differs from the last key seen, so repeated draws at one size skip all
     * the work. The cache size is capped at 512: a clearHighestBit result of 600 becomes 512.
     */
    private final void updateLayers(int key) {
        if(this.lastKey != key) {
            this.lastKey = key;
            int newSize = client.clearHighestBit(1083397953, key);
            if(newSize > 512) {
                newSize = 512;
            }

            if(newSize != this.cacheSize) {
                this.cacheSize = newSize;
                // Nulling the image makes draw reload it at the new size on its next call.
                this.cachedImage = null;
            }

            if(this.layers != null) {
                this.activeCount = 0;
                // activeLayers and distances share indices, and only their first activeCount slots
                // are filled. activeLayers has room for every layer, so it can't overflow.
                int[] distances = new int[this.layers.length];

                for (int i = 0; i < this.layers.length; i++) {
                    SceneEntity2 layer = this.layers[i];
                    if (layer.computeShadow(this.size, this.mode, this.extra, this.lastKey)) {
                        distances[this.activeCount] = layer.distance;
                        this.activeLayers[this.activeCount++] = layer;
                    }
                }

               // With no accepted layer, the range passed is 0 to -1.
               Ui.quickSort(this.activeCount - 1, -123, this.activeLayers, distances, 0);
            }
        }

    }

    public static void reset() {
        context = null;
    }
    
    static final void setContext(ArchiveCache context) {
        SpriteDrawer.context = context;
    }

    final void draw(int angle, int dstX, int dstY, int sizeA, int sizeB, int srcY, int screenAngle, int fillColour) {
        updateLayers(sizeB);
        // The summed angle wraps into 0..2047: 2000 + 100 gives 2100 & 2047 = 52.
        int x = (angle + screenAngle) & 2047;
        if(this.spriteId != -1) {
            if(this.cachedImage == null) {
                this.cachedImage = TriangleRasterizer.textureSource.loadSprite(this.spriteId, this.cacheSize, false, TriangleRasterizer.gamma, 2985);
            }

            // While the sprite isn't loaded the area is filled first, so something shows even if
            // cachedImage is still null.
            if(!TriangleRasterizer.textureSource.isSpriteLoaded((byte) -112, this.spriteId)) {
                Canvas2.fillRect(dstX, dstY, sizeA, sizeB, fillColour);
            }

            if(this.cachedImage != null) {
                // Tile offsets come from the wrapped angle (horizontal) and from srcY (vertical),
                // scaled by sizeB/512; for example, sizeB 64 and srcY 128 give ox = -16.
                int ox = (sizeB * -srcY) / 512;
                int oy = (x * sizeB) / 512 + (sizeA - sizeB) / 2;

                // These loops fold each offset into 0..sizeB, so -16 becomes 48; sizeB must be
                // positive or they never end.
                while(oy > sizeB) {
                    oy -= sizeB;
                }

                while(oy < 0) {
                    oy += sizeB;
                }

                while(ox > sizeB) {
                    ox -= sizeB;
                }

                while(ox < 0) {
                    ox += sizeB;
                }

                // Tiling starts one tile before the offset so the left and top edges are covered:
                // ox 48 gives rows at -16, 48, 112 and onward to the canvas edge.
                int startX = oy - sizeB;

                for(int startY = ox - sizeB; startX < Canvas2.width; startX += sizeB) {
                    for(int y = startY; y < Canvas2.height; y += sizeB) {
                        this.cachedImage.drawScaled(startX + dstX, y + dstY, sizeB, sizeB);
                    }
                }
            }
        } else {
            Canvas2.fillRect(dstX, dstY, sizeA, sizeB, fillColour);
        }

        // Layers are drawn after the background, from the end of the sorted array back to index 0.
        for(int i = this.activeCount - 1; i >= 0; --i) {
            this.activeLayers[i].drawShadow(dstX, dstY, sizeA, sizeB, srcY, x, this.defaultLayer);
        }

    }

    SpriteDrawer(int spriteId, SceneEntity2[] layers, int defaultIndex, int size, int mode, int extra) {
        // -1 makes the first updateLayers call rebuild, unless that key is itself -1.
        this.lastKey = -1;
        this.size = size;
        this.mode = mode;
        this.extra = extra;
        this.spriteId = spriteId;
        this.layers = layers;
        if(layers != null) {
            this.activeLayers = new SceneEntity2[layers.length];
            // A negative defaultIndex means no default layer is passed to drawShadow.
            this.defaultLayer = defaultIndex >= 0?layers[defaultIndex]:null;
        } else {
            this.activeLayers = null;
            this.defaultLayer = null;
        }

    }
}
