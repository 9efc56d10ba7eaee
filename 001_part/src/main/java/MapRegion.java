/**
 * Builds parts of the scene's tile map. renderTileSpan draws a hollow rectangular frame of one
 * value into TileMarker.tileGrid by calling SceneLoader.fillRow row by row. loadLocationModel
 * fetches a location model through NoiseMap.modelCache, copies it and bends its vertices to fit
 * the ground height. placeLocation registers one object on every tile of a rectangular footprint
 * in Scene.tiles. Static counters are bumped as methods run, and every method except placeLocation
 * rethrows a RuntimeException through PacketBuffer.wrapException with its arguments appended.
 */
final class MapRegion {

    static InterfaceDefinition cachedObject = null;

    static String connectionMessage = "Connection lost.";

    /**
     * Call counters: loadLocationModel bumps modelCount after its mode check, and clearScene,
     * renderTileSpan and setRenderTargets bump clearCount, renderCount and sceneCount on entry.
     */
    static int modelCount = 0;
    static int clearCount = 0;
    static int renderCount = 0;
    static int loadCount = 0;
    static int sceneCount = 0;
    static int spanCount = 0;

    /**
     * Fills a frame y cells thick around the rectangle of rows spanY..endX and columns spanX..x-1,
     * since each fillRow call covers the half-open column range [start, end). Example x=10, y=2,
     * spanY=0, endX=9, spanX=0: rows 0-1 and 8-9 are filled across columns 0-9, and rows 2-7 only
     * in columns 0-1 and 8-9.
     */
    static final void renderTileSpan(int x, int y, int spanY, int mode, int endX, int spanX, int value) {
        boolean debugFlag = client.debugFlag;
        try {
            renderCount++;
            int endY = y + spanY;
            // rightX is the exclusive end of the band that starts at spanX, and leftX is where the
            // band that ends at x starts; both bands are y columns wide.
            int rightX = y + spanX;
            int rowLimit = -y + endX;
            int leftX = x + -y;
            int row = spanY;
            while (true) {
                // The top pass fills rows spanY..endY-1 across the full width, and then control
                // moves to the bottom rows.
                if (row >= endY) {
                    // Rows from endX down to rowLimit (exclusive)
                    int cursorY = endX;
                    while (true) {
                        if (cursorY <= rowLimit) {
                            if (mode != -10) {
                                MapRegion.placeLocation(4, -109, -21, -28, -101, -58, -27, 4, null, 112, true, -38L);
                            }
                            // Rows endY..rowLimit only get their left and right bands
                            int col = endY;
                            while (true) {
                                // When the frame has fewer than 2*y rows, endY exceeds rowLimit
                                // and this loop returns at once; the top and bottom passes then
                                // write the same value twice to the rows they share.
                                if (col > rowLimit) {
                                    return;
                                }
                                int[] cells = TileMarker.tileGrid[col];
                                SceneLoader.fillRow(128, rightX, spanX, value, cells);
                                SceneLoader.fillRow(128, x, leftX, value, cells);
                                col++;
                            }
                        }
                        SceneLoader.fillRow(128, x, spanX, value, TileMarker.tileGrid[cursorY]);
                        cursorY--;
                    }
                }
                SceneLoader.fillRow(128, x, spanX, value, TileMarker.tileGrid[row]);
                row++;
            }
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e, new StringBuffer("ma.D(" + x + ','
                    + y + ',' + spanY + ',' + mode + ',' + endX + ',' + spanX + ','
                    + value + ')').toString());
        }
    }

    /**
     * Returns null unless mode is -10, and also when the model data for key can't be loaded. The
     * cached template is never returned; each call hands back a fresh copy, which applyVariant
     * alters when variant is non-zero. source supplies only the footprint bounds for the flatness
     * test and must be non-null.
     */
    static final AppHost loadLocationModel(int key, int tileY, int variant, int mode, int offsetX, int expected, AppHost source) {
        boolean debugFlag = client.debugFlag;
        try {
            if (mode != -10) {
                return null;
            }
            modelCount++;
            // The model id doubles as the cache key. On a miss the data is loaded from
            // OptionTexts.modelArchive and the built template is stored, so later calls skip the
            // load.
            long id = key;
            AppHost template = (AppHost) NoiseMap.modelCache
                    .get((byte) 31, id);
            if (template == null) {
                ModelData2 data = ModelData2.loadFromArchive(OptionTexts.modelArchive,
                        key, 0);
                if (data == null) {
                    return null;
                }
                template = data.newInstance(64, 768, -50, -10, -50);
                NoiseMap.modelCache.put(id, -41, template);
            }
            int minX = source.getMinX();
            int maxX = source.getMaxX();
            int minZ = source.getMinZ();
            int maxZ = source.getMaxZ();
            AppHost copy = template.copy(true, true, true);
            // ~variant != -1 is the same test as variant != 0.
            if (~variant != -1) {
                copy.applyVariant(variant);
            }
            // The copy is treated as a Model to reach its vertices; a copy of any other type ends
            // in a ClassCastException, which the catch wraps.
            Model model = (Model) copy;
            // Samples ground height at two opposite corners of the source footprint, (minX, minZ)
            // and (maxX, maxZ), shifted by offsetX and tileY; ~a != ~b is just a != b. If both
            // equal expected, the copy is returned untouched, even when the middle of the
            // footprint differs.
            if (Entry.getHeight(offsetX - -minX, SceneRenderer2.spareCount, minZ + tileY,
                    36) != expected
                    || ~Entry.getHeight(maxX + offsetX, SceneRenderer2.spareCount, tileY - -maxZ,
                    91) != ~expected) {
                int v = 0;
                while (true) {
                    // ~vertexCount >= ~v means v >= vertexCount. boundsValid is cleared once every
                    // vertex has moved, because the stored bounds no longer match the vertices.
                    if (~model.vertexCount >= ~v) {
                        model.boundsValid = false;
                        return copy;
                    }
                    // Each vertex shifts by how far the ground under it differs from expected:
                    // with expected 100 and ground 112, vertexY gains 12. mode + 117 is always 107
                    // here, because mode was checked to be -10.
                    model.vertexY[v] += Entry.getHeight(model.vertexX[v] + offsetX,
                            SceneRenderer2.spareCount, tileY + model.vertexZ[v], mode + 117) + -expected;
                    v++;
                }
            }
            return copy;
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e, new StringBuffer("ma.F(" + key + ','
                    + tileY + ',' + variant + ',' + mode + ',' + offsetX + ','
                    + expected + ',' + (source != null ? "{...}" : "null")
                    + ')').toString());
        }
    }

    /**
     * Attaches one shared ObjectDefData to every tile of the sizeX by sizeY footprint that starts
     * at (startX, startY) on plane. Returns false without changing anything if any tile lies
     * outside 0..tickCount-1 by 0..clearCalls-1 or already holds 5 or more objects; otherwise
     * returns true.
     */
    static final boolean placeLocation(int plane, int startX, int startY, int sizeX, int sizeY, int widthIdx,
                                       int colorIdx, int heightIdx, AppHost largeObj, int heightOffset, boolean record,
                                       long uid) {
        // This is a reference comparison, true only when the current height array is the
        // HeightMaps.defaultHeights instance itself; it enables the cachedRows fill below.
        boolean shared = RecordTable.cachedTiles == HeightMaps.defaultHeights;
        int fillValue = 0;
        for (int x = startX; x < startX + sizeX; ++x) {
            for (int y = startY; y < startY + sizeY; ++y) {
                if (x < 0 || y < 0 || x >= WorldMapRenderer.tickCount || y >= ImageCache2.clearCalls) {
                    return false;
                }
                GroundTile tile = Scene.tiles[plane][x][y];
                if (tile != null && tile.counter >= 5) {
                    return false;
                }
            }
        }
        // The record keeps the footprint corners: modelId and regionX hold the first x and y, and
        // rotation and regionY hold the last. A start of (5,5) with size 2x3 gives 6 and 7.
        ObjectDefData lwb = new ObjectDefData();
        lwb.uid = uid;
        lwb.pivotX = plane;
        lwb.widthIndex = widthIdx;
        lwb.colorIndex = colorIdx;
        lwb.pivotY = heightIdx;
        lwb.owner = largeObj;
        lwb.heightOffset = heightOffset;
        lwb.modelId = startX;
        lwb.regionX = startY;
        lwb.rotation = startX + sizeX - 1;
        lwb.regionY = startY + sizeY - 1;
        for (int x = startX; x < startX + sizeX; ++x) {
            for (int y = startY; y < startY + sizeY; ++y) {
                // flagBits marks which sides of this tile touch another tile of the same
                // footprint: 1 if a column lies before it, 4 if one lies after it, 8 if a row lies
                // before it and 2 if one lies after it. In a 2x1 footprint at (5,5), tile (5,5)
                // gets 4 and tile (6,5) gets 1.
                int flagBits = 0;
                if (x > startX) {
                    flagBits = 1;
                }
                if (x < startX + sizeX - 1) {
                    flagBits += 4;
                }
                if (y > startY) {
                    flagBits += 8;
                }
                if (y < startY + sizeY - 1) {
                    flagBits += 2;
                }
                // Every plane from this one down to 0 gets a GroundTile at (x, y), so the lower
                // tiles exist whenever an upper one does.
                for (int z = plane; z >= 0; --z) {
                    if (Scene.tiles[z][x][y] == null) {
                        Scene.tiles[z][x][y] = new GroundTile(z, x, y);
                    }
                }
                GroundTile tile = Scene.tiles[plane][x][y];
                // The entry is appended at counter; the first pass ensured counter is below 5 for
                // every footprint tile.
                tile.objectSlots[tile.counter] = lwb;
                tile.scratch[tile.counter] = flagBits;
                tile.renderLevel |= flagBits;
                ++tile.counter;
                // Keeps the last non-zero cachedRows value found in x-then-y order.
                if (shared && TileRenderer2.cachedRows[x][y] != 0) {
                    fillValue = TileRenderer2.cachedRows[x][y];
                }
            }
        }
        // Footprint cells holding zero take that value and non-zero cells keep their own, so cells
        // 0, 7, 0 all end as 7.
        if (shared && fillValue != 0) {
            for (int x = startX; x < startX + sizeX; ++x) {
                for (int y = startY; y < startY + sizeY; ++y) {
                    if (TileRenderer2.cachedRows[x][y] == 0) {
                        TileRenderer2.cachedRows[x][y] = fillValue;
                    }
                }
            }
        }
        // With record set, the object is also appended to Camera2.objectBuffer, and
        // MenuManager.mode advances as the write index.
        if (record) {
            Camera2.objectBuffer[MenuManager.mode++] = lwb;
        }
        return true;
    }

    /**
     * Installs the two archive caches on ArchiveLoader and sets ChatSource.renderFlag. The
     * loadLocationModel call for tag != 43 passes mode -83, so it returns null at its first check.
     */
    static final void setRenderTargets(boolean flag, ArchiveCache secondary, byte tag, ArchiveCache primary) {
        try {
            ArchiveLoader.secondaryStream = secondary;
            ArchiveLoader.primaryStream = primary;
            sceneCount++;
            if (tag != 43) {
                loadLocationModel(28, -113, -85, -83, 100, -88, null);
            }
            ChatSource.renderFlag = flag;
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e, new StringBuffer("ma.B(" + flag + ','
                    + (secondary != null ? "{...}" : "null") + ',' + tag +
                    ',' + (primary != null ? "{...}" : "null") +
                    ')').toString());
        }
    }

    /**
     * Resets ImageCache.pool. For any b other than 100 it also calls loadLocationModel with mode
     * 54, which returns null before touching any cache.
     */
    static final void clearScene(byte b) {
        try {
            clearCount++;
            ImageCache.pool.reset(0);
            if (b == 100) {
                return;
            }
            loadLocationModel(121, 57, 38, 54, 14, 73, null);
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e, new StringBuffer("ma.C(" + b + ')')
                    .toString());
        }
    }

    /**
     * Nulls cachedObject and connectionMessage whatever the value of i.
     */
    public static void clearCache(int i) {
        try {
            cachedObject = null;
            connectionMessage = null;
            if (i < -2) {
                return;
            }
            cachedObject = null;
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e,
                    new StringBuffer("ma.A(" + i + ')').toString());
        }
    }

}
