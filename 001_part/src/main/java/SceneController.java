/**
 * Groups static helpers that clear shared caches, test a tile's corners and clip bounds before
 * drawing, and an instance that hands out tile data depending on the inherited enabled flag.
 * fetchData and getCapacity both branch on super.enabled, so they agree: an enabled instance
 * throws for data and reports 0, otherwise it returns tileData and 100. The static helpers share
 * pendingQueue, scratchBuffer2 and the other static fields, which clearAll sets to null.
 */
final class SceneController extends ResourceLoader {
    static int cCount;
    /**
     * Fourteen-int scratch array; setMenuArchive with a dummy above -51, and clearAll, set it to
     * null.
     */
    static int[] scratchBuffer2 = new int[14];
    static int aCount;
    static int aCount2;
    static int eCount;
    static int dCount2;
    static NodeList2 defaultArchive = new NodeList2();
    int tileHeight;
    byte[] tileData;
    static SpriteDrawer2 pendingQueue;
    static DefinitionTable[] widgetCache;
    FileStore tileGrid;
    static int hCount2;
    static int gCount;
    /**
     * Read by TerrainNoise as per-row input indexed by row number; clearAll sets it to null.
     */
    static int[] sineTable;
    static int bCount;
    static int iCount;
    static int aCount3;

    final byte[] fetchData(byte dummy) {
        try {
            // (dummy - 29) / 57 is zero for dummy from -27 to 85, which throws ArithmeticException
            // into the catch.
            int guard = 49 / ((dummy - 29) / 57);
            ++dCount2;
            // An enabled instance throws a bare RuntimeException, wrapped like any other failure.
            if (super.enabled) {
                throw new RuntimeException();
            } else {
                return this.tileData;
            }
        } catch (RuntimeException ex) {
            throw PacketBuffer.wrapException(ex, "aj.B(" + dummy + ')');
        }
    }

    final int getCapacity(byte dummy) {
        try {
            ++cCount;
            // Any dummy but 113 also clears the widget caches via clearWidgets(-72), whose divisor
            // -95 / 35 = -2 is non-zero.
            if (dummy != 113) {
                clearWidgets(-72);
            }

            if (super.enabled) {
                return 0;
            } else {
                return 100;
            }
        } catch (RuntimeException ex) {
            throw PacketBuffer.wrapException(ex, "aj.D(" + dummy + ')');
        }
    }

    static final void processQueue(byte aByte) {
        try {
            ++eCount;
            NpcTable.cache.reset(-108);
            // An aByte of -30 or more also runs clearCaches(-37), which, since -37 is not 1, also
            // sets pendingQueue to null.
            if (aByte >= -30) {
                clearCaches(-37);
            }
        } catch (RuntimeException ex) {
            throw PacketBuffer.wrapException(ex, "aj.K(" + aByte + ')');
        }
    }

    static final int getOpcode(int dummy, int dummy2) {
        try {
            ++bCount;
            // Java uses only the low five bits of an int shift count, so the shift here is 11: for
            // dummy2 below -71 the result is (dummy & 0x3fb15) >> 11, otherwise the constant 114.
            return dummy2 < -71 ? (dummy & 0x3fb15) >> 1487263019 : 114;
        } catch (RuntimeException ex) {
            throw PacketBuffer.wrapException(ex, "aj.I(" + dummy + ',' + dummy2 + ')');
        }
    }

    static final boolean isTileWithinBounds(int tileZ, int tileType, int tileX, int newTileZ) {
        // A tile that is not flat is rejected before any height lookup.
        if (!SceneEntity.checkTileFlat(tileZ, tileType, tileX)) {
            return false;
        } else {
            // Tiles are 128 units wide; each corner is tested one unit inside the tile, at its
            // vertex height plus newTileZ. For tileType 2 and tileX 3 the points use x 257 or 383
            // and y 385 or 511, with heights from [tileZ][2][3], [3][3], [3][4] and [2][4]; the &&
            // chain stops at the first blocked corner.
            int baseX = tileType * 128;
            int baseY = tileX * 128;
            return ClipChecker.isClear(baseX + 1, RecordTable.cachedTiles[tileZ][tileType][tileX] + newTileZ, baseY + 1) && ClipChecker.isClear(baseX + 128 - 1, RecordTable.cachedTiles[tileZ][tileType + 1][tileX] + newTileZ, baseY + 1) && ClipChecker.isClear(baseX + 128 - 1, RecordTable.cachedTiles[tileZ][tileType + 1][tileX + 1] + newTileZ, baseY + 128 - 1) && ClipChecker.isClear(baseX + 1, RecordTable.cachedTiles[tileZ][tileType][tileX + 1] + newTileZ, baseY + 128 - 1);
        }
    }

    static final void clearCaches(int dummy) {
        try {
            ++hCount2;
            ItemStack.itemCache.clearCaches(0);
            if (dummy != 1) {
                pendingQueue = null;
            }
        } catch (RuntimeException ex) {
            throw PacketBuffer.wrapException(ex, "aj.F(" + dummy + ')');
        }
    }

    static final void setMenuArchive(byte dummy, ArchiveCache menuArchive) {
        try {
            ++aCount3;
            if (dummy > -51) {
                scratchBuffer2 = null;
            }

            // Stores the archive as BitStream's loader; a null argument is stored as given.
            BitStream.loader = menuArchive;
        } catch (RuntimeException ex) {
            throw PacketBuffer.wrapException(ex, "aj.H(" + dummy + ',' + (menuArchive != null ? "{...}" : "null") + ')');
        }
    }

    static final void clearWidgets(int dummy) {
        try {
            // These two caches are cleared before the divisor check, so a dummy from -11 to 57
            // still clears them but throws before ImageCache.pool is cleared.
            ClipLeft.cache.clearCaches(0);
            ObjectCache.table.clearCaches(0);
            ++iCount;
            int guard = 88 / ((dummy - 23) / 35);
            ImageCache.pool.clearCaches(0);
        } catch (RuntimeException ex) {
            throw PacketBuffer.wrapException(ex, "aj.N(" + dummy + ')');
        }
    }

    public SceneController() {
    }

    public static void clearAll(int dummy) {
        try {
            widgetCache = null;
            scratchBuffer2 = null;
            pendingQueue = null;
            defaultArchive = null;
            sineTable = null;
            if (dummy != 0) {
                pendingQueue = null;
            }
        } catch (RuntimeException ex) {
            throw PacketBuffer.wrapException(ex, "aj.J(" + dummy + ')');
        }
    }

    static final void flushSprites(int count, int dummy) {
        try {
            // (dummy - 19) / 53 is zero for dummy from -33 to 71, which throws before either
            // flush.
            int guard = 81 / ((dummy - 19) / 53);
            // Both caches are flushed with the same count.
            Chat.history.flush(count, (byte) 65);
            TileWriter.cache.flush(count, (byte) -94);
            ++gCount;
        } catch (RuntimeException ex) {
            throw PacketBuffer.wrapException(ex, "aj.G(" + count + ',' + dummy + ')');
        }
    }

    static final void dispatchRegion(int ax, int bx, int ay, byte dummy, int by, int cx, int cy, int dy, int dx, int az) {
        try {
            ++aCount2;
            // A dummy of 104 or less also sets pendingQueue to null before drawing.
            if (dummy <= 104) {
                pendingQueue = null;
            }

            // all points inside the clip bounds take the unclipped path
            if (az >= Ui.minBound && az <= ServerInfo.maxBound && ~Ui.minBound >= ~ay && ~ay >= ~ServerInfo.maxBound && ~ax <= ~Ui.minBound && ax <= ServerInfo.maxBound && Ui.minBound <= bx && bx <= ServerInfo.maxBound && ~RasterClip.minY >= ~dx && client.MAX_RETRIES >= dx && ~cy <= ~RasterClip.minY && client.MAX_RETRIES >= cy && ~dy <= ~RasterClip.minY && ~dy >= ~client.MAX_RETRIES && ~RasterClip.minY >= ~cx && ~client.MAX_RETRIES <= ~cx) {
                GroundTile.drawTriangle(cx, az, -126, ax, dy, ay, by, cy, dx, bx);
            } else {
                // Failing any test sends all ten values to CacheStore.drawCurve, in a different
                // argument order than drawTriangle.
                CacheStore.drawCurve(cx, -382103476, az, cy, bx, by, dy, ax, dx, ay);
            }
        } catch (RuntimeException ex) {
            throw PacketBuffer.wrapException(ex, "aj.L(" + ax + ',' + bx + ',' + ay + ',' + dummy + ',' + by + ',' + cx + ',' + cy + ',' + dy + ',' + dx + ',' + az + ')');
        }
    }
}
