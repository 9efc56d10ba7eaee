/**
 * Static helpers for loading scene content and testing tile visibility. getObject resolves a
 * packed id into SceneCacheReset.tileCache, loading the group on demand. addLocation finds or
 * creates a PendingLocation in LocationQueue and refreshes its placement. loadLocations decodes
 * the archive's "details" entries into DrawCounter.detailTable. canPlaceAt checks a tile's edge or
 * corner points with OcclusionTest, and fillRow writes one value over a column range for
 * MapRegion.renderTileSpan. The counters and cached references are shared statics, and
 * releaseCaches nulls the references.
 */
class SceneLoader extends SceneShifter {

    static int lookupCount = 0;
    static byte[][] tileData;
    static int fillCount = 0;
    static EntityCache objectCache = new EntityCache(64);
    static int scratchA;
    static int scratchB;
    static int[] indexTable;
    static boolean enabled = true;
    static int loadCount = 0;
    static int placeCount = 0;
    static ResourceFile loadedFile;
    static String[] names = new String[100];

    /**
     * objectCache is nulled whatever the value of z, along with the other cached references.
     */
    public static void releaseCaches(boolean z) {
        try {
            if (!z) {
                objectCache = null;
            }
            loadedFile = null;
            objectCache = null;
            indexTable = null;
            tileData = null;
            names = null;
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e,
                    new StringBuffer("me.C(" + z + ')').toString());
        }
    }

    static final InterfaceDefinition getObject(int salt, int packed) {
        try {
            lookupCount++;
            int slot = packed & 0xffff;
            // The shift count is taken mod 32, so this is packed >> 16: the high half is the group
            // and the low half the slot, so 0x00030005 gives group 3, slot 5. The shift keeps the
            // sign, so a packed value with its top bit set gives a negative group.
            int group = packed >> -957233680;
            // A load is attempted only when the group array or the slot is missing. A false result
            // from loadGroup yields null; otherwise the array is read again after the load.
            if ((SceneCacheReset.tileCache[group] == null
                    || SceneCacheReset.tileCache[group][slot] == null)
                    && !GroupLoader.loadGroup(117, group)) {
                return null;
            }
            if (salt != 8931) {
                loadedFile = null;
            }
            return SceneCacheReset.tileCache[group][slot];
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e,
                    new StringBuffer("me.D(" + salt + ',' + packed + ')')
                            .toString());
        }
    }

    /**
     * Keeps one pending entry per combination of kind, tileType, level and layer. A new entry is
     * decoded by LocationLoader and appended, and whether found or new, its size, origin and
     * offsets are overwritten with this call's values.
     */
    static final void addLocation(int originX, int level, int sizeX, int layer, int key, int offsetY,
                                  int sizeY, int offsetX, int tileType, int kind) {
        boolean debugFlag = client.debugFlag;
        try {
            placeCount++;
            PendingLocation lff = null;
            PendingLocation lff1 = (PendingLocation) LocationQueue.entries.removeFirst(key - 125);
            // Reuse an existing entry with the same kind, type, level and layer
            while (lff1 != null) {
                // ~a != ~b is equivalent to a != b. Any mismatch moves on to the entry from
                // takeNext, and the search ends when that returns null.
                if (~tileType != ~lff1.tileType
                        || level != lff1.level
                        || lff1.kind != kind
                        || ~lff1.layer != ~layer) {
                    lff1 = (PendingLocation) LocationQueue.entries.takeNext((byte) 7);
                    continue;
                }
                lff = lff1;
                break;
            }
            if (lff == null) {
                lff = new PendingLocation();
                lff.kind = kind;
                lff.tileType = tileType;
                lff.layer = layer;
                lff.level = level;
                // Decoding runs only for a new entry, after its key fields are set; a reused entry
                // is not decoded again.
                LocationLoader.decodeLocation((byte) 109, lff);
                LocationQueue.entries.addLast(key - 25, lff);
            }
            // The placement fields are written after the lookup, so a repeat call with the same
            // keys replaces the earlier size, origin and offsets.
            lff.sizeX = sizeX;
            lff.sizeY = sizeY;
            if (key != 128) {
                indexTable = null;
            }
            lff.originX = originX;
            lff.offsetX = offsetX;
            lff.offsetY = offsetY;
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e, new StringBuffer("me.B(" + originX
                    + ',' + level + ',' + sizeX + ',' + layer + ',' + key +
                    ',' + offsetY + ',' + sizeY + ',' + offsetX + ',' + tileType +
                    ',' + kind + ')').toString());
        }
    }

    /**
     * Installs archive and sprites as the shared sources, then rebuilds DrawCounter.detailTable:
     * each file in the "details" group from startIndex onward is decoded by Scene.decode and
     * stored under its file id. Files before startIndex are skipped, and a startIndex past the end
     * leaves the table empty.
     */
    static final void loadLocations(int startIndex, SpriteImage[] sprites, ArchiveCache archive) {
        boolean debugFlag = client.debugFlag;
        try {
            TextureBuilder.cachedArchive = archive;
            SpriteSet.sprites = sprites;
            loadCount++;
            // Holds one flag per sprite, so sprites must be non-null; recreating the array clears
            // earlier flags.
            SceneTile.detailFlags = new boolean[SpriteSet.sprites.length];
            // Clearing first means entries from an earlier load don't survive.
            DrawCounter.detailTable.clear(79);
            int groupId = TextureBuilder.cachedArchive.findFileIndex(-24925,
                    "details");
            int[] indices = TextureBuilder.cachedArchive.createIndexArray(-117,
                    groupId);
            int index = startIndex;
            while (true) {
                if (index >= indices.length) {
                    return;
                }
                int id = indices[index];
                DrawCounter.detailTable
                        .put(id,
                                Scene.decode((byte) 101,
                                        new PacketBuffer(
                                                TextureBuilder.cachedArchive
                                                        .getEntryBytes((byte)
                                                                78, id,
                                                                groupId)),
                                        id), (byte) 93);
                index++;
            }
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e,
                    new StringBuffer("me.E(" + startIndex + ',' +
                            (sprites != null ? "{...}" : "null") +
                            ',' + (archive != null ? "{...}" : "null") + ')')
                            .toString());
        }
    }

    /**
     * Returns false for a tile that isn't flat; otherwise returns true only if every point chosen
     * by mask passes OcclusionTest.checkPoint. Tiles are 128 units wide, so tile 3 starts at 384
     * and its far edge lies at 512.
     */
    static final boolean canPlaceAt(int plane, int tileX, int tileY, int mask) {
        if (!SceneEntity.checkTileFlat(plane, tileX, tileY)) {
            return false;
        }
        int worldX = tileX << 7;
        int worldY = tileY << 7;
        // The test heights are the tile height minus 1, and points 120, 230 and 238 below that
        // value.
        int height = RecordTable.cachedTiles[plane][tileX][tileY] - 1;
        int heightLow = height - 120;
        int heightMid = height - 230;
        int heightTop = height - 238;
        // Masks 1, 2, 4 and 8 each test both end points of one edge: x = worldX, y = worldY + 128,
        // x = worldX + 128 and y = worldY. Every edge is checked at heightMid, and at heightLow
        // only above plane 0. Ground height is checked only when cameraX < worldX for mask 1,
        // cameraY > worldY for 2, cameraX > worldX for 4 and cameraY < worldY for 8.
        if (mask < 16) {
            if (mask == 1) {
                if (worldX > CameraTracker.cameraX) {
                    if (!OcclusionTest.checkPoint(worldX, height, worldY))
                        return false;
                    if (!OcclusionTest.checkPoint(worldX, height, worldY + 128))
                        return false;
                }
                if (plane > 0) {
                    if (!OcclusionTest.checkPoint(worldX, heightLow, worldY))
                        return false;
                    if (!OcclusionTest.checkPoint(worldX, heightLow, worldY + 128))
                        return false;
                }
                if (!OcclusionTest.checkPoint(worldX, heightMid, worldY))
                    return false;
                if (!OcclusionTest.checkPoint(worldX, heightMid, worldY + 128))
                    return false;
                return true;
            } else if (mask == 2) {
                if (worldY < CameraFocus.cameraY) {
                    if (!OcclusionTest.checkPoint(worldX, height, worldY + 128))
                        return false;
                    if (!OcclusionTest.checkPoint(worldX + 128, height, worldY + 128))
                        return false;
                }
                if (plane > 0) {
                    if (!OcclusionTest.checkPoint(worldX, heightLow, worldY + 128))
                        return false;
                    if (!OcclusionTest.checkPoint(worldX + 128, heightLow, worldY + 128))
                        return false;
                }
                if (!OcclusionTest.checkPoint(worldX, heightMid, worldY + 128))
                    return false;
                if (!OcclusionTest.checkPoint(worldX + 128, heightMid, worldY + 128))
                    return false;
                return true;
            } else if (mask == 4) {
                if (worldX < CameraTracker.cameraX) {
                    if (!OcclusionTest.checkPoint(worldX + 128, height, worldY))
                        return false;
                    if (!OcclusionTest.checkPoint(worldX + 128, height, worldY + 128))
                        return false;
                }
                if (plane > 0) {
                    if (!OcclusionTest.checkPoint(worldX + 128, heightLow, worldY))
                        return false;
                    if (!OcclusionTest.checkPoint(worldX + 128, heightLow, worldY + 128))
                        return false;
                }
                if (!OcclusionTest.checkPoint(worldX + 128, heightMid, worldY))
                    return false;
                if (!OcclusionTest.checkPoint(worldX + 128, heightMid, worldY + 128))
                    return false;
                return true;
            } else if (mask == 8) {
                if (worldY > CameraFocus.cameraY) {
                    if (!OcclusionTest.checkPoint(worldX, height, worldY))
                        return false;
                    if (!OcclusionTest.checkPoint(worldX + 128, height, worldY))
                        return false;
                }
                if (plane > 0) {
                    if (!OcclusionTest.checkPoint(worldX, heightLow, worldY))
                        return false;
                    if (!OcclusionTest.checkPoint(worldX + 128, heightLow, worldY))
                        return false;
                }
                if (!OcclusionTest.checkPoint(worldX, heightMid, worldY))
                    return false;
                if (!OcclusionTest.checkPoint(worldX + 128, heightMid, worldY))
                    return false;
                return true;
            }
        }
        // Any other mask reaches this point, including combined values such as 3, and the tile
        // centre is tested at heightTop. Masks 16, 32, 64 and 128 then add one corner at
        // heightMid: (worldX, worldY+128), (worldX+128, worldY+128), (worldX+128, worldY) and
        // (worldX, worldY). Any other value passes on the centre alone.
        if (!OcclusionTest.checkPoint(worldX + 64, heightTop, worldY + 64)) {
            return false;
        }
        if (mask == 16) {
            if (!OcclusionTest.checkPoint(worldX, heightMid, worldY + 128))
                return false;
            return true;
        } else if (mask == 32) {
            if (!OcclusionTest.checkPoint(worldX + 128, heightMid, worldY + 128))
                return false;
            return true;
        } else if (mask == 64) {
            if (!OcclusionTest.checkPoint(worldX + 128, heightMid, worldY))
                return false;
            return true;
        } else if (mask == 128) {
            if (!OcclusionTest.checkPoint(worldX, heightMid, worldY))
                return false;
            return true;
        }
        return true;
    }

    /**
     * Writes value to row[start] through row[end - 1], with end coming before start in the
     * parameter list. Nothing is written when start >= end.
     */
    static final void fillRow(int mode, int end, int start, int value,
                              int[] row) {
        boolean debugFlag = client.debugFlag;
        try {
            fillCount++;
            start--;
            end--;
            // Eight cells are written per pass while at least eight remain, then the rest one at a
            // time. With start 3 and end 20, the passes write 3-10 and 11-18, and the tail writes
            // 19.
            int unrollEnd = end - 7;
            while (true) {
                // ~a <= ~b means a >= b.
                if (~start <= ~unrollEnd) {
                    while (true) {
                        if (mode != 128) {
                            tileData = null;
                        }
                        if (start >= end) {
                            return;
                        }
                        start++;
                        row[start] = value;
                    }
                }
                row[++start] = value;
                row[++start] = value;
                row[++start] = value;
                row[++start] = value;
                row[++start] = value;
                row[++start] = value;
                row[++start] = value;
                row[++start] = value;
            }
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e, new StringBuffer("me.F(" + mode + ','
                    + end + ',' + start + ',' + value +
                    ',' + (row != null ? "{...}" : "null") + ')').toString());
        }
    }
}
