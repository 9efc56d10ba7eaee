/**
 * Streams in the map files a scene needs and then rebuilds the scene from them, over repeated
 * calls to loadResources. A first pass fetches the per-slot entries into TextureLoader.pixelCache,
 * Flags.regionFiles and NpcDefinition.regionNpcData, plus a label sheet, and counts misses in
 * TextureLoader.startIndex. Any miss stores 1 in LayoutUtil.sheetState and returns, so a later
 * call retries only what is still null. Once all are present, each region file is decoded; then
 * the tile array is cleared, the scene and plane cache are built, overlays are placed and
 * neighbouring map files are requested ahead. release drops the static tables, and runtime
 * exceptions are rethrown through PacketBuffer.wrapException with a label and the call's
 * arguments.
 */
final class AssetLoader {
    static int cursor;
    static Checks[] fonts = new Checks[6];
    static int ready = 0;
    static ArchiveCache indexFile;
    /**
     * Incremented once at the start of every loadResources call.
     */
    static int drawCounter;
    static DefinitionTable[] archives;
    static int phase = 0;
    static int slot = 0;

    /**
     * Nulls fonts first, then divides by (-56 - value) / 45. When that quotient is zero, as for
     * value -56 or anything from -100 to -12, the ArithmeticException is wrapped and rethrown, and
     * indexFile and archives stay set. With value 0 the quotient is -1, so all three fields end
     * null.
     */
    public static void release(int value) {
        try {
            fonts = null;
            int x = 11 / ((-56 - value) / 45);
            indexFile = null;
            archives = null;
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e,
                    new StringBuffer().append("rd.B(").append(value).append(')').toString());
        }
    }

    /**
     * Returns early with work left whenever a file is missing or a region fails to decode, so
     * callers invoke it repeatedly. Only a call that finds everything present runs the rebuild to
     * its end. force reaches just one screen refresh, the one after the scene build.
     */
    static final void loadResources(boolean force) {
        boolean debugFlag = client.debugFlag;
        try {
            drawCounter++;
            Animation.refreshScreen((byte) 39, false);
            // Reset here and bumped once per missing entry below, so after an early return it
            // holds this call's miss count.
            TextureLoader.startIndex = 0;
            // Set to 0 on any miss but tested only after all slots and the label sheet have been
            // tried, so every missing entry is requested in the same call instead of stopping at
            // the first.
            int allLoaded = 1;
            int index = 0;
            int phaseStep;
            // Every loop in this method uses this step-flag pattern. With debugFlag false the step
            // starts at 1, so the bound is tested before the first body and the loop counts from 0
            // up to the bound. With it true, the body runs once before any test.
            if (debugFlag) {
                phaseStep = 0;
            } else {
                phaseStep = 1;
            }
            while (true) {
                if (phaseStep != 0) {
                    // ~a >= ~b means a <= b, so this branch is taken once index has passed the
                    // last slot of pixelCache. Until then the else branch fetches one slot per
                    // turn.
                    if (~(TextureLoader.pixelCache.length) >= ~index) {
                        labelBlock: {
                            // The label sheet is tried only while currentBuffer is null. If
                            // chatRef is absent or the texture archive has no file named after it
                            // plus "_labels", an empty Chat2(0) is stored instead and nothing is
                            // fetched.
                            if (ObjectDefinitionData.currentBuffer == null) {
                                if (LevelState.chatRef == null || !(TextureBuilder.texture
                                        .hasFile((byte) 127, new StringBuffer(String.valueOf(LevelState.chatRef.name))
                                                .append("_labels").toString()))) {
                                    ObjectDefinitionData.currentBuffer = (new Chat2(0));
                                    if (!debugFlag) {
                                        break labelBlock;
                                    }
                                }
                                // When requestFile reports the file ready, it is loaded as a
                                // sprite sheet. Otherwise it counts as a miss, and the next call
                                // asks again because currentBuffer is still null.
                                if ((TextureBuilder.texture.requestFile(new StringBuffer(String.valueOf(LevelState.chatRef.name))
                                                .append("_labels").toString(),
                                        (byte) 107))) {
                                    ObjectDefinitionData.currentBuffer = (ResourceCache.loadSpriteSheet(
                                            (TextureBuilder.texture), (byte) -54, new StringBuffer(
                                                    String.valueOf(
                                                            LevelState.chatRef.name))
                                                    .append("_labels").toString()));
                                    if (debugFlag) {
                                        allLoaded = 0;
                                        TextureLoader.startIndex++;
                                    }
                                } else {
                                    allLoaded = 0;
                                    TextureLoader.startIndex++;
                                }
                            }
                        }
                        // A miss from the slot files or from the label sheet ends the call here
                        // with sheetState 1, before anything is decoded.
                        if (allLoaded == 0) {
                            LayoutUtil.sheetState = (1);
                            return;
                        }
                        Dimensions.mode = 0;
                        // Collects the decode result of every present region file; a single false
                        // is enough to stop before the scene is built.
                        boolean allReady = true;
                        int archiveIndex = 0;
                        int archiveStep;
                        if (debugFlag) {
                            archiveStep = 0;
                        } else {
                            archiveStep = 1;
                        }
                        while (true) {
                            if (archiveStep != 0) {
                                // The same inverted comparison: archiveIndex >= pixelCache.length
                                // ends the decode pass, so regionFiles is walked using the length
                                // of pixelCache.
                                if (~archiveIndex <= ~(TextureLoader.pixelCache.length)) {
                                    // sheetState 2 means all files are present but a region did
                                    // not decode or validate. On the next call the fetch pass
                                    // skips entries it already holds, and decoding is tried again.
                                    if (!allReady) {
                                        LayoutUtil.sheetState = 2;
                                        return;
                                    }
                                    // The 100% message is drawn only while sheetState is non-zero,
                                    // for example after one of the early returns above stored 1 or
                                    // 2.
                                    if (LayoutUtil.sheetState != 0)
                                        ProgressDisplay.drawMessage(0, new StringBuffer(String.valueOf(
                                                        Animation.loadingText))
                                                .append("<br>(100%)").toString(),
                                                true);
                                    boolean flagEmpty = false;
                                    HslTable.release((byte) -54);
                                    NpcTable.reset((byte) 13);
                                    // The arguments 4, 104 and 104 match the 4 by 104 by 104
                                    // extent of tileData cleared below and the 104 by 104 overlay
                                    // pass.
                                    EmptyInputStream.initScene(4, 104, 104, 25, flagEmpty);
                                    int poolIndex = 0;
                                    int poolStep;
                                    if (debugFlag) {
                                        poolStep = 0;
                                    } else {
                                        poolStep = 1;
                                    }
                                    while (true) {
                                        if (poolStep != 0) {
                                            // ~poolIndex <= -5 means poolIndex >= 4, so pool
                                            // entries 0 to 3 are reset before the tile array is
                                            // cleared; LruCache.pool needs at least four entries.
                                            if (~poolIndex <= -5) {
                                                int row = 0;
                                                int rowStep;
                                                if (debugFlag) {
                                                    rowStep = 0;
                                                } else {
                                                    rowStep = 1;
                                                }
                                                // The row, col and cell loops set
                                                // ArchiveCache.tileData[0..3][0..103][0..103] to
                                                // zero, 4 * 104 * 104 = 43264 entries. The column
                                                // and cell bounds (cell >= 104) are tested before
                                                // each body, and the row bound is tested at the
                                                // check below.
                                                rowLoop:
                                                while (true) {
                                                    if (rowStep == 0) {
                                                        int col = 0;
                                                        int colStep;
                                                        if (debugFlag) {
                                                            colStep = 0;
                                                        } else {
                                                            colStep = 1;
                                                        }
                                                        while (true) {
                                                            if (colStep != 0) {
                                                                if (col >= 104) {
                                                                    row++;
                                                                    rowStep = 1;
                                                                    continue rowLoop;
                                                                }
                                                                colStep = 0;
                                                                continue;
                                                            }
                                                            int cell = 0;
                                                            int cellStep;
                                                            if (debugFlag) {
                                                                cellStep = 0;
                                                            } else {
                                                                cellStep = 1;
                                                            }
                                                            while (true) {
                                                                if (cellStep != 0) {
                                                                    if (~cell <= -105) {
                                                                        col++;
                                                                        colStep = 1;
                                                                        break;
                                                                    }
                                                                    cellStep = 0;
                                                                    continue;
                                                                }
                                                                ArchiveCache.tileData[row][col][cell] = 0;
                                                                cell++;
                                                                cellStep = 1;
                                                            }
                                                        }
                                                    }
                                                    // Once all four rows are cleared, the scene rebuild
                                                    // runs once, and every path through it ends in a
                                                    // return.
                                                    if (row >= 4) {
                                                        ModelCache.clearLinkedItems(false, 64);
                                                        HslTable.release((byte) -54);
                                                        System.gc();
                                                        Animation.refreshScreen((byte) 39, true);
                                                        LocDefinition.initArrays(false, 1);
                                                        // ModelData.ready chooses one of two build paths.
                                                        // When it is false, tiles are drawn, the scene is
                                                        // prepared and objects are spawned if regionNpcData
                                                        // exists. When it is true, face meshes are applied
                                                        // and the scene is drawn.
                                                        if (!ModelData.ready) {
                                                            ImageCache2.drawTiles(true, false);
                                                            Animation.refreshScreen((byte) 39, true);
                                                            GameHost.prepareScene(false, -109);
                                                            if (NpcDefinition.regionNpcData != null)
                                                                MapObjectLoader
                                                                        .spawnObjects(0);
                                                        }
                                                        if (ModelData.ready) {
                                                            Projectile.applyFaceMeshes(-106, false);
                                                            Animation.refreshScreen((byte) 39, true);
                                                            SceneRenderer5.drawScene((byte) -87, false);
                                                        }
                                                        NpcTable.reset((byte) 13);
                                                        Animation.refreshScreen((byte) 39, force);
                                                        // Receives the pool reset above, and receives
                                                        // LoginNames.instanceMap only when ModelData.ready
                                                        // holds, null otherwise.
                                                        Names.build((byte) -95, LruCache.pool, false,
                                                                (!ModelData.ready ? null : LoginNames.instanceMap));
                                                        Animation.refreshScreen((byte) 39, true);
                                                        int clamped = Camera2.level;
                                                        if (clamped
                                                                > SceneRenderer2.spareCount)
                                                            clamped = SceneRenderer2.spareCount;
                                                        if (clamped < -1 + SceneRenderer2.spareCount) {
                                                            int spare = SceneRenderer2.spareCount - 1;
                                                        }
                                                        // If TextureBuilder.isReady returns true, the plane
                                                        // cache is built with 0, otherwise with
                                                        // Camera2.level; with debugFlag set, the ready case
                                                        // builds both.
                                                        if (TextureBuilder.isReady(false)) {
                                                            PlaneCacheLoader.buildPlaneCache(0);
                                                            if (debugFlag)
                                                                PlaneCacheLoader
                                                                        .buildPlaneCache(Camera2.level);
                                                        } else
                                                            PlaneCacheLoader
                                                                    .buildPlaneCache(Camera2.level);
                                                        SceneRenderer3.releaseStatics((byte) 116);
                                                        int tileX = 0;
                                                        int tileXStep;
                                                        if (debugFlag) {
                                                            tileXStep = 0;
                                                        } else {
                                                            tileXStep = 1;
                                                        }
                                                        // Calls placeOverlay for every tileX and tileY from
                                                        // 0 to 103, 10816 calls, with tileX in the outer
                                                        // loop.
                                                        tileXLoop:
                                                        while (true) {
                                                            if (tileXStep == 0) {
                                                                int tileY = 0;
                                                                int tileYStep;
                                                                if (debugFlag) {
                                                                    tileYStep = 0;
                                                                } else {
                                                                    tileYStep = 1;
                                                                }
                                                                while (true) {
                                                                    if (tileYStep != 0) {
                                                                        if (~tileY <= -105) {
                                                                            tileX++;
                                                                            tileXStep = 1;
                                                                            continue tileXLoop;
                                                                        }
                                                                        tileYStep = 0;
                                                                        continue;
                                                                    }
                                                                    TileLoader.placeOverlay(tileX, tileY, (byte) -127);
                                                                    tileY++;
                                                                    tileYStep = 1;
                                                                }
                                                            }
                                                            // Reached when tileX hits 104; from here the call
                                                            // finishes the rebuild and returns.
                                                            if (tileX >= 104) {
                                                                Ui.rebuild(19956);
                                                                HslTable.release((byte) -54);
                                                                ObjectDefinition3.drainQueue(-124);
                                                                NpcTable.reset((byte) 13);
                                                                // Only when a frame and a pending connection both
                                                                // exist and clientState is 25 are a byte 12 and an
                                                                // int written into sceneCache, and hitCount counts
                                                                // those writes.
                                                                if (SymbolTable.frame != null && SceneShifter.pendingScene != null && Animation.clientState == 25) {
                                                                    ViewportManager.sceneCache
                                                                            .writeByte(12, -136478397);
                                                                    SceneRenderer5.hitCount++;
                                                                    ((PacketBuffer) ViewportManager.sceneCache).writeIntBE((byte) -38, 1057001181);
                                                                }
                                                                if (!ModelData.ready) {
                                                                    // The bounds are tickCount and regionY plus or minus
                                                                    // 6, divided by 8 with truncation toward zero. For
                                                                    // example, tickCount 3200 gives minX 3194 / 8 = 399
                                                                    // and maxX 3206 / 8 = 400.
                                                                    int minX = (SceneLoader2.tickCount - 6) / 8;
                                                                    int maxX = (SceneLoader2.tickCount - -6) / 8;
                                                                    int maxY = (6 + PlayerPosition.regionY) / 8;
                                                                    int minY = (-6 + PlayerPosition.regionY) / 8;
                                                                    int x = minX - 1;
                                                                    int xStep;
                                                                    if (debugFlag) {
                                                                        xStep = 0;
                                                                    } else {
                                                                        xStep = 1;
                                                                    }
                                                                    // x runs from minX - 1 to maxX + 1 and y from minY -
                                                                    // 1 to maxY + 1, because ~(1 + maxY) > ~y means y >
                                                                    // maxY + 1. This visits a rectangle one wider on
                                                                    // each side than the bounds.
                                                                    xLoop:
                                                                    while (true) {
                                                                        if (xStep == 0) {
                                                                            int y = minY - 1;
                                                                            int yStep;
                                                                            if (debugFlag) {
                                                                                yStep = 0;
                                                                            } else {
                                                                                yStep = 1;
                                                                            }
                                                                            while (true) {
                                                                                if (yStep != 0) {
                                                                                    if (~(1 + maxY) > ~y) {
                                                                                        x++;
                                                                                        xStep = 1;
                                                                                        continue xLoop;
                                                                                    }
                                                                                    yStep = 0;
                                                                                    continue;
                                                                                }
                                                                                // Regions on the border of the loaded area are requested by name
                                                                                if (~x > ~minX || x > maxX || minY > y || y > maxY) {
                                                                                    // With minX 399 and maxX 400, columns 398 and 401
                                                                                    // qualify for every y, while 399 and 400 qualify
                                                                                    // only at minY - 1 and maxY + 1. Both the "m" and
                                                                                    // the "l" file are requested, named like m398_50.
                                                                                    GameHost.mapArchive.requestFileByName(
                                                                                            0, new StringBuffer("m").append(x).append("_").append(y).toString());
                                                                                    GameHost.mapArchive.requestFileByName(
                                                                                            0, new StringBuffer("l").append(x).append("_").append(y).toString());
                                                                                }
                                                                                y++;
                                                                                yStep = 1;
                                                                            }
                                                                        }
                                                                        if (maxX - -1 < x) {
                                                                            break;
                                                                        }
                                                                        xStep = 0;
                                                                    }
                                                                }
                                                                // ~clientState != -29 means clientState != 28. Any
                                                                // other state moves to mode 30 and, if a connection
                                                                // is pending, writes byte 172; state 28 moves to
                                                                // mode 10.
                                                                if (~Animation.clientState != -29) {
                                                                    ObjectDefinitionData.setGameMode(30, (byte) 32);
                                                                    if (SceneShifter.pendingScene != null) {
                                                                        ViewportManager.sceneCache.writeByte(172, -136478397);
                                                                        if (debugFlag)
                                                                            ObjectDefinitionData.setGameMode(10, (byte) 32);
                                                                    }
                                                                } else
                                                                    ObjectDefinitionData.setGameMode(10, (byte) 32);
                                                                // The final cleanup after a full rebuild; this is
                                                                // the only return that follows a completed load.
                                                                UiRenderer.resetState((byte) 88);
                                                                HslTable.release((byte) -54);
                                                                ConfigDefinitionLoader.clearLongBuffer((byte) 126);
                                                                return;
                                                            }
                                                            tileXStep = 0;
                                                        }
                                                    }
                                                    rowStep = 0;
                                                }
                                            }
                                            poolStep = 0;
                                        } else {
                                            LruCache.pool[poolIndex].reset(false);
                                            poolIndex++;
                                            poolStep = 1;
                                        }
                                    }
                                }
                                archiveStep = 0;
                            } else {
                                // Only present region files are decoded. A right shift by
                                // -1998495032 shifts by 8, because Java keeps only the low five
                                // bits of the count. So the bits above the low byte of the id
                                // scale the X offset and the low byte scales the Y offset, each
                                // times 64, minus TileRenderer.lastMode or WorldView.baseY. For
                                // example, 0x3236 gives 3200 and 3456 before subtraction.
                                byte[] data = (Flags.regionFiles[archiveIndex]);
                                if (data != null) {
                                    int offsetX = 64 * (ChainNode.scratchBuffer[archiveIndex] >> -1998495032) + -TileRenderer.lastMode;
                                    int offsetY = 64 * (0xff & ChainNode.scratchBuffer[archiveIndex]) - WorldView.baseY;
                                    // When ModelData.ready holds, both offsets become 10
                                    // regardless of the id.
                                    if (ModelData.ready) {
                                        offsetX = 10;
                                        offsetY = 10;
                                    }
                                    allReady &= TileLoader.decodeAndValidate(offsetY, -23, offsetX, data);
                                }
                                archiveIndex++;
                                archiveStep = 1;
                            }
                        }
                    }
                    phaseStep = 0;
                } else {
                    // ~x != 0 means x != -1, so slots with file id -1 are skipped. Slots that
                    // already hold data are not fetched again, which makes repeated calls retry
                    // only the misses.
                    if ((~(RegionIndex.fileIds[index]) != 0)
                            && (TextureLoader.pixelCache[index] == null)) {
                        TextureLoader.pixelCache[index] = (GameHost.mapArchive
                                .getEntryBytes((byte) 104, 0, RegionIndex.fileIds[index]));
                        if ((TextureLoader.pixelCache[index] == null)) {
                            allLoaded = 0;
                            TextureLoader.startIndex++;
                        }
                    }
                    if ((SlotOwners.fileIds[index] != -1)
                            && (Flags.regionFiles[index] == null)) {
                        // Region files are fetched with the per-slot key from ArchiveStore.regionKeys.
                        Flags.regionFiles[index] = (GameHost.mapArchive.getEntryData(ArchiveStore.regionKeys[index],
                                (byte) -122, 0, SlotOwners.fileIds[index]));
                        // A null result here counts as a miss, the same as for the entry above.
                        if ((Flags.regionFiles[index] == null)) {
                            TextureLoader.startIndex++;
                            allLoaded = 0;
                        }
                    }
                    // This third set is optional: it is fetched only while
                    // OnDemandLoader.scratchBuffer exists, uses the same key as the region file,
                    // and skips ids of -1.
                    if ((OnDemandLoader.scratchBuffer != null)
                            && (NpcDefinition.regionNpcData[index] == null)
                            && (~(OnDemandLoader.scratchBuffer[index]) != 0)) {
                        NpcDefinition.regionNpcData[index] = (GameHost.mapArchive.getEntryData(ArchiveStore.regionKeys[index],
                                (byte) -125, 0, OnDemandLoader.scratchBuffer[index]));
                        if ((NpcDefinition.regionNpcData[index] == null)) {
                            TextureLoader.startIndex++;
                            allLoaded = 0;
                        }
                    }
                    // index advances even after a miss, so each call tries every slot once.
                    index++;
                    phaseStep = 1;
                }
            }
        } catch (RuntimeException e) {
            // Runtime exceptions from any step are wrapped with a label and the force argument;
            // state already changed by earlier steps is left as it is.
            throw PacketBuffer.wrapException(e, new StringBuffer().append("rd.A(")
                    .append(force).append(')').toString());
        }
    }

    static {
        cursor = 0;
    }
}
