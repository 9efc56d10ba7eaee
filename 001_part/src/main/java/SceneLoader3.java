/**
 * Decodes zero-terminated tagged entries from a PacketBuffer into a template id, variant and tier,
 * then resolves that template through a cache. Static helpers load a scene model, shift tile
 * renderables by an offset, and clear two caches and the static fields. readEntries hands each tag
 * to readEntry, so templateId has its decoded value only after decoding; getTemplate then uses it
 * as the cache key. Most methods bump their own static counter and rethrow runtime failures
 * through PacketBuffer.wrapException with their arguments in the message.
 */
final class SceneLoader3 {
    /**
     * Static call counters, each incremented once per call of its method; frameCount is not
     * changed by the methods of this class.
     */
    static int frameCount;
    static int clearCount;
    static int entryReadCount;
    static int modelLoadCount;
    /**
     * Cache key for getTemplate; set by tag 1 in readEntry, or by tag 2 when the debug flag is on.
     */
    private int templateId;
    static int readCount;
    static int templateLoadCount;
    /**
     * Read by tag 2 after variant, and set to 115 by readEntries when its first argument is not
     * 17371.
     */
    int tier;
    /**
     * Set to null by clearStatics.
     */
    static FileStore sceneRef;
    int variant;
    /**
     * Eight slot indexes; clearStatics replaces the array with null when called with 24 or more.
     */
    static int[] slotOrder = new int[]{8, 11, 4, 6, 9, 7, 10, 0};

    /**
     * Reads one unsigned tag byte per pass and hands it to readEntry; when the debug flag is set
     * the loop body runs once, so only one tag is consumed.
     */
    final void readEntries(int dummy, PacketBuffer buffer, int context) {
        boolean cont = client.debugFlag;
        try {
            do {
                int tagId = buffer.readUByte(dummy ^ 0xffffbc53);
                // a zero tag ends the entry list
                if (~tagId == -1)
                    break;
                readEntry(-62, context, buffer, tagId);
            } while (!cont);
            if (dummy != 17371)
                tier = 115;

            readCount++;
        } catch (RuntimeException runtimeexception) {
            throw PacketBuffer.wrapException(runtimeexception,
                    "ra.F("
                            + dummy + ','
                            + (buffer != null ? "{...}" : "null") + ',' + context
                            + ')');
        }
    }

    /**
     * Returns null when ModelArchive.prepare fails, otherwise the view from ViewBuilder; with the
     * expected third argument -10258 the view id is 10191 - 10258 = -67. Any other third argument
     * first clears the static fields through clearStatics(53) and shifts the view id by the same
     * difference.
     */
    static final SceneModel loadModel(int dummy, ArchiveCache archive, int unused) {
        try {
            if (unused != -10258) {
                clearStatics(53);
            }

            modelLoadCount++;
            if (!ModelArchive.prepare((byte) -91, dummy, archive)) {
                return null;
            }
            return ViewBuilder.buildView(10191 + unused);
        } catch (RuntimeException runtimeexception) {
            throw PacketBuffer.wrapException(
                    runtimeexception,
                    "ra.D(" + dummy + ','
                            + (archive != null ? "{...}" : "null") + ','
                            + unused + ')');
        }
    }

    /**
     * The tests use ~tag, so ~tag != -2 excludes tag 1 and ~tag == -3 matches tag 2; any other tag
     * reads nothing and only counts the call.
     */
    private final void readEntry(int dummy, int context, PacketBuffer buffer, int tag) {
        try {
            if (~tag != -2) {
                if (~tag == -3) {
                    variant = buffer.readUByte(-49);
                    tier = buffer.readUByte(-81);
                    if (client.debugFlag) {
                        templateId = buffer.readUShort(-85);
                    }
                }
            } else {
                this.templateId = buffer.readUShort(-85);
            }
            entryReadCount++;
            // The divisor (31 - dummy) / 61 is zero for dummy from -29 to 91, which throws
            // ArithmeticException and is wrapped below; the values -62 and -75 passed in this
            // class give 93 / 61 = 1 and 106 / 61 = 1.
            int dummy2 = -59 % ((31 - dummy) / 61);
        } catch (RuntimeException runtimeexception) {
            throw PacketBuffer.wrapException(runtimeexception,
                    "ra.A(" + dummy + ',' + context
                            + ',' + (buffer != null ? "{...}" : "null")
                            + ',' + tag + ')');
        }
    }

    /**
     * A cache hit returns at once; a miss loads from ArchiveRefs.archiveCache and stores only a
     * non-null result, so a failed load is retried on every later call.
     */
    final ObjectTemplate getTemplate(byte unused) {
        try {
            templateLoadCount++;
            ObjectTemplate template = (ObjectTemplate) RenderState.renderQueue
                    .lookup((byte) 30, templateId);
            if (template != null)
                return template;
            template = TemplateLoader.load(-68, 0, templateId, ArchiveRefs.archiveCache);
            // Tag -94 matches neither branch of readEntry, so the null buffer is never read and
            // only entryReadCount changes.
            if (unused < 25)
                readEntry(-75, 31, null, -94);
            if (template != null)
                RenderState.renderQueue.store(templateId, -74,
                        template);
            return template;
        } catch (RuntimeException runtimeexception) {
            throw PacketBuffer.wrapException(runtimeexception,
                    "ra.C(" + unused + ')');
        }
    }

    /**
     * For each shiftable renderable on every tile, redraws its footprint and then replaces it with
     * the copy returned by shifted; renderables whose canShift is false stay as they are.
     */
    static final void shiftTiles(int shiftX, int shiftY, int shiftZ) {
        for (int level = 0; level < MapLevels.levelCount; level++) {
            for (int x = 0; x < ViewState.tickCount; x++) {
                for (int y = 0; y < MapDepth.tileDepth; y++) {
                    GroundTile tile = Scene.tiles[level][x][y];
                    if (tile != null) {
                        ObjectDefinitionData spawnObject = tile.spawnObject;
                        if (spawnObject != null && spawnObject.targetTile.canShift()) {
                            MapSyncHandler.drawTileModels(spawnObject.targetTile, level, x, y,
                                    1, 1);
                            // The linked tile is drawn and merged into the target before either is
                            // shifted, so the merge sees both unshifted.
                            if (spawnObject.linkedTile != null
                                    && spawnObject.linkedTile.canShift()) {
                                MapSyncHandler.drawTileModels(spawnObject.linkedTile, level, x, y,
                                        1, 1);
                                spawnObject.targetTile
                                        .mergeWith(spawnObject.linkedTile, 0, 0, 0,
                                                false);
                                spawnObject.linkedTile = (spawnObject.linkedTile
                                        .shifted(shiftX, shiftY,
                                                shiftZ));
                            }
                            spawnObject.targetTile = (spawnObject.targetTile
                                    .shifted(shiftX, shiftY,
                                            shiftZ));
                        }
                        for (int index = 0; index < tile.counter; index++) {
                            ObjectDefData object = tile.objectSlots[index];
                            if (object != null && object.owner.canShift()) {
                                // Footprint is (rotation - modelId + 1) by (regionY - regionX +
                                // 1); rotation 5 and modelId 4 give a width of 2.
                                MapSyncHandler.drawTileModels(object.owner, level, x, y,
                                        ((object.rotation - object.modelId)
                                                + 1),
                                        (object.regionY - object.regionX) + 1);
                                object.owner = (object.owner.shifted(shiftX, shiftY,
                                        shiftZ));
                            }
                        }
                        GlowObjectDefinition simpleObject = tile.wallObject;
                        if (simpleObject != null && simpleObject.source.canShift()) {
                            KeyTable.drawNeighbourTiles(simpleObject.source, level, x, y);
                            simpleObject.source = (simpleObject.source.shifted(shiftX, shiftY, shiftZ));
                        }
                    }
                }
            }
        }
    }

    /**
     * An argument above -126 also clears the static fields via clearStatics(84) before both caches
     * are emptied.
     */
    static final void clearCaches(int unused) {
        try {
            if (unused > -126)
                clearStatics(84);
            PrimaryCaches.cache.clear(-14 + -100);
            clearCount++;

            SecondaryCaches.cache.clear(-59 + -56);
        } catch (RuntimeException runtimeexception) {
            throw PacketBuffer.wrapException(runtimeexception,
                    "ra.G(" + unused + ')');
        }
    }

    /**
     * Arguments below 24 do nothing; 24 or more null slotOrder and sceneRef.
     */
    public static void clearStatics(int i) {
        try {
            if (i < 24) {
                return;
            }

            slotOrder = null;
            sceneRef = null;
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e, "ra.E(" + i + ')');
        }
    }

    public SceneLoader3() {
    }
}
