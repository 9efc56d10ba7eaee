/**
 * Draws the scene's ground tiles back to front, and holds a few static helpers for sprites, map
 * chunks and state reset. processEntities runs a work queue in RenderQueue.sharedList. A tile it
 * takes is dropped for now while the tile below it, or a visible neighbour on its far side from
 * the camera tile, is still pending. Once the tile is finished, it queues the tile above and its
 * visible neighbours one step nearer the camera, so tiles come out far to near. Every draw call
 * gets world coordinates minus CameraX.offset, Scene2.cameraY and CameraZ.offset, plus the shared
 * view values of ViewMode, ViewSine, ViewCosine and ViewMixer. loadSprites builds PixelSprite
 * objects from palette-indexed bytes, drawScene passes map chunk data to NpcTable.renderSprite
 * plane by plane, and clearState and cleanup drop or reset static state; every static method
 * except processEntities rethrows a RuntimeException through PacketBuffer.wrapException with a tag
 * holding its arguments.
 */
abstract class SceneRenderer5 {

	static int loadCount;
	/**
	 * Counts every call of loadSprites, including calls that return null because b is below 87.
	 */
	static int spriteLoads;
	/**
	 * Counts calls of drawScene.
	 */
	static int renderCount;
	/**
	 * Starts as an empty SceneNodeList from the static initializer; clearState sets it to null, so
	 * it can be null after a reset.
	 */
	static SceneNodeList sceneCache;
	/**
	 * Set to "red:" when the class loads; clearState nulls it, together with bannerText.
	 */
	static String redPrefix;
	/**
	 * Set to 0 when the class loads and to 118 by clearState(true); clearState(false) leaves it
	 * unchanged.
	 */
	static int alphaLevel;
	/**
	 * Incremented by cleanup just before it requests a garbage collection.
	 */
	static int gcCount;
	static int hitCount;
	static int lastIndex;
	static String bannerText;
	static SpriteCache spriteCache;
	static DataLoader dataLoader;
	/**
	 * Sets each static reference field to null. The int counters keep their values, and alphaLevel
	 * changes only when resetAlpha is true.
	 */
	public static void clearState(boolean resetAlpha) {
        try {
            sceneCache = null;
            redPrefix = null;
            bannerText = null;
            if (resetAlpha)
                alphaLevel = 118;
            spriteCache = null;
            dataLoader = null;
        } catch (RuntimeException runtimeexception) {
            // The tag names this method and its argument, so a wrapped failure can be traced to
            // the call that raised it.
            throw PacketBuffer.wrapException(runtimeexception, new StringBuffer("t.I(").append(resetAlpha).append(')').toString());
        }
    }

    /**
     * Drains the shared queue beginning with destTile. Each tile is drawn in up to three stages
     * that may span several visits: the ground pass while drawn is set, a pending loc once no
     * object slot blocks it, and the multi-tile objects while hidden is set. A tile is finished
     * and made invisible only after all three have cleared. A tile that has to wait is dropped
     * with continue and reappears when a neighbour that finishes queues it again.
     */
    final static void processEntities(GroundTile destTile, boolean checkAdjacent) {
        // The method returns only when peekFirst yields null.
        RenderQueue.sharedList.addLast(49, destTile);
        for (;;) {
            /* Take the next tile from the queue. */
            GroundTile first = (GroundTile) RenderQueue.sharedList.peekFirst(5);
            if (first == null) /* are there any more elements? */
                return;
            /* Read the position of this tile. */
            if (first.visible) {
                // The fields are read as stored: baseY is the x grid index, tileSize the z index,
                // and id the plane into Scene.tiles. baseX is the level handed to the flat,
                // placement and bounds checks.
                int destX = first.baseY;
                int destZ = first.tileSize;
                int plane = first.id;
                int localX = first.baseX;
                GroundTile[][] tileMap = Scene.tiles[plane];
                // While drawn is still set, the ground pass has not run. The flag is cleared
                // before anything is drawn, so a later visit of the same tile goes straight to the
                // loc and object stages.
                if (first.drawn) {
                    if (checkAdjacent) {
                        /* Defer this tile while a neighbouring tile it depends on is still visible. */
                        if (plane > 0) {
                            GroundTile adjacent = Scene.tiles[plane - 1][destX][destZ];
                            if (adjacent != null && adjacent.visible)
                                continue;
                        }
                        // At or west of the camera column the far neighbour is x - 1, and at or
                        // east of it x + 1; z works the same way with z - 1 and z + 1, so a tile
                        // on the camera line checks both sides. The renderLevel bit for a side
                        // (0x1 for x - 1, 0x4 for x + 1, 0x8 for z - 1, 0x2 for z + 1) relaxes the
                        // wait: with that bit set, the tile waits only while the neighbour's own
                        // ground is undrawn.
                        if (destX <= CameraGridX.resetCount && destX > SceneBounds.minBound) {
                            GroundTile adjacent = tileMap[destX - 1][destZ];
                            // Example: with renderLevel 0x1 and a visible west neighbour whose
                            // drawn flag is already false, there is no wait, so both grounds can
                            // be drawn before either tile is finished.
                            if (adjacent != null && adjacent.visible && (adjacent.drawn || (first.renderLevel & 0x1) == 0))
                                continue;
                        }
                        if (destX >= CameraGridX.resetCount && destX < SceneArrays.sizeLimit - 1) {
                            GroundTile adjacent = tileMap[destX + 1][destZ];
                            if (adjacent != null && adjacent.visible && (adjacent.drawn || (first.renderLevel & 0x4) == 0))
                                continue;
                        }
                        if (destZ <= CameraGridY.centerY && destZ > SceneBounds.lowerBound) {
                            GroundTile adjacent = tileMap[destX][destZ - 1];
                            if (adjacent != null && adjacent.visible && (adjacent.drawn || (first.renderLevel & 0x8) == 0))
                                continue;
                        }
                        if (destZ >= CameraGridY.centerY && destZ < MapBounds.loadCount - 1) {
                            GroundTile adjacent = tileMap[destX][destZ + 1];
                            if (adjacent != null && adjacent.visible && (adjacent.drawn || (first.renderLevel & 0x2) == 0))
                                continue;
                        }
                    } else {
                        // The first ground pass reached with checkAdjacent false skips the waits,
                        // and every later one checks its neighbours.
                        checkAdjacent = true;
                    }

                    /* Mark this tile as rendered. */
                    first.drawn = false;

                    // A tile linked through nextNode is drawn before this tile's own ground, using
                    // level 0 for its flat test. This covers its paint or model, its loc's target
                    // model, and each non-null object slot with that slot's heightOffset as the
                    // first argument.
                    if (first.nextNode != null) {
                        GroundTile linked = first.nextNode;
                        if (linked.loader != null) {
                            // The last argument of every ground draw call is the checkTileFlat
                            // result for that level and position.
                            if (!ObjectSpawn.checkTileFlat(0, destX, destZ))
                                OverlayRenderer.drawOverlay(linked.loader, 0, ViewMode.mode, ViewSine.value, ViewCosine.value, ViewMixer.mixCount, destX, destZ, false);
                            else
                                OverlayRenderer.drawOverlay(linked.loader, 0, ViewMode.mode, ViewSine.value, ViewCosine.value, ViewMixer.mixCount, destX, destZ, true);
                        } else if (linked.overlay != null) {
                            if (!ObjectSpawn.checkTileFlat(0, destX, destZ))
                                ModelRenderer.renderModel(linked.overlay, ViewMode.mode, ViewSine.value, ViewCosine.value, ViewMixer.mixCount, destX, destZ, false);
                            else
                                ModelRenderer.renderModel(linked.overlay, ViewMode.mode, ViewSine.value, ViewCosine.value, ViewMixer.mixCount, destX, destZ, true);
                        }
                        ObjectDefinitionData locLinked = linked.spawnObject;
                        if (locLinked != null)
                            locLinked.targetTile.drawFrame(0, ViewMode.mode, ViewSine.value, ViewCosine.value, ViewMixer.mixCount, locLinked.offsetX - CameraX.offset, locLinked.defFlags - Scene2.cameraY, locLinked.offsetY - CameraZ.offset, locLinked.uid, plane, null);
                        for (int index = 0; index < linked.counter; index++) {
                            ObjectDefData sub = linked.objectSlots[index];
                            if (sub != null)
                                sub.owner.drawFrame(sub.heightOffset, ViewMode.mode, ViewSine.value, ViewCosine.value, ViewMixer.mixCount, sub.widthIndex - CameraX.offset, sub.pivotY - Scene2.cameraY, sub.colorIndex - CameraZ.offset, sub.uid, plane, null);
                        }
                    }
                    // hasOverlay is true only when the tile's ground, its paint (loader) or its
                    // model (overlay), went through the non-flat path. It gates the wall and
                    // floor drawing below.
                    boolean hasOverlay = false;
                    if (first.loader != null) {
                        if (!ObjectSpawn.checkTileFlat(localX, destX, destZ)) {
                            hasOverlay = true;
                            // A paint in colour 12345678 is drawn only while TerrainRenderer2 is
                            // initialised and plane does not exceed lastMode.
                            if (first.loader.slotIndex != 12345678 || (TerrainRenderer2.initialised && (plane <= ScreenPacketHandler.lastMode)))
                                OverlayRenderer.drawOverlay(first.loader, localX, ViewMode.mode, ViewSine.value, ViewCosine.value, ViewMixer.mixCount, destX, destZ, false);
                        } else {
                            OverlayRenderer.drawOverlay(first.loader, localX, ViewMode.mode, ViewSine.value, ViewCosine.value, ViewMixer.mixCount, destX, destZ, true);
                        }
                    } else if (first.overlay != null) {
                        if (!ObjectSpawn.checkTileFlat(localX, destX, destZ)) {
                            hasOverlay = true;
                            ModelRenderer.renderModel(first.overlay, ViewMode.mode, ViewSine.value, ViewCosine.value, ViewMixer.mixCount, destX, destZ, false);
                        } else {
                            ModelRenderer.renderModel(first.overlay, ViewMode.mode, ViewSine.value, ViewCosine.value, ViewMixer.mixCount, destX, destZ, true);
                        }
                    }
                    if (hasOverlay) {
                        GlowObjectDefinition glow = first.wallObject;
                        // Bit 31 of the uid splits wall drawing. With the bit set, the wall is
                        // drawn here before the loc objects; with it clear, the wall is drawn
                        // further on, after them.
                        if (glow != null && (glow.uid & 0x80000000L) != 0L)
                            glow.source.drawFrame(0, ViewMode.mode, ViewSine.value, ViewCosine.value, ViewMixer.mixCount, glow.offset - CameraX.offset, glow.index - Scene2.cameraY, glow.rotation - CameraZ.offset, glow.uid, plane, null);
                    }
                    int localIdx = 0;
                    int mask = 0;
                    ObjectDefinitionData locData = first.spawnObject;
                    CacheEntry2 p = first.locObject;
                    // localIdx and mask stay 0 when the tile has no loc of either kind. Otherwise
                    // localIdx is an x part (0 west of the camera column, 1 on it, 2 east) plus a
                    // z part (0 when destZ is above centerY, 3 on it, 6 below), giving 0 to 8.
                    // Example: destX on the camera column and destZ below centerY gives 1 + 6 = 7.
                    if (locData != null || p != null) {
                        /* Index of the tile's position relative to the camera tile. */
                        if (CameraGridX.resetCount == destX)
                            localIdx++;
                        else if (CameraGridX.resetCount < destX)
                            localIdx += 2;
                        if (CameraGridY.centerY == destZ)
                            localIdx += 3;
                        else if (CameraGridY.centerY > destZ)
                            localIdx += 6;
                        // mask picks which loc bits are drawn in this ground pass. drawOrder is
                        // stored for the finishing step, which tests the same loc bits against it
                        // instead.
                        mask = WallMaskTable.keyTable[localIdx];
                        first.drawOrder = DrawMaskTable.masks[localIdx];
                    }
                    if (locData != null) {
                        // When heightStep shares a bit with this position's frameSizes entry, a
                        // later draw of the loc's target model is scheduled. drawFlags becomes 3,
                        // 6, 12 or 9 for heightStep 16, 32, 64 or anything else; height comes from
                        // the matching table, and zoneOffset is drawFlags minus height. Example:
                        // heightStep 32 sets drawFlags to 6 and zoneOffset to 6 - height. The
                        // object stage compares footprint tiles against zoneOffset.
                        if ((locData.heightStep & WallSideTable.frameSizes[localIdx]) != 0) {
                            if (locData.heightStep == 16) {
                                first.drawFlags = 3;
                                first.height = WallMask16.tileFlags[localIdx];
                                first.zoneOffset = 3 - first.height;
                            } else if (locData.heightStep == 32) {
                                first.drawFlags = 6;
                                first.height = WallMask32.values[localIdx];
                                first.zoneOffset = 6 - first.height;
                            } else if (locData.heightStep == 64) {
                                first.drawFlags = 12;
                                first.height = WallMask64.weights[localIdx];
                                first.zoneOffset = 12 - first.height;
                            } else {
                                first.drawFlags = 9;
                                first.height = WallMaskDefault.values[localIdx];
                                first.zoneOffset = 9 - first.height;
                            }
                        } else {
                            // Zero means no later loc draw is pending for this tile.
                            first.drawFlags = 0;
                        }
                        // Each loc part is drawn now only when its bits overlap mask and
                        // canPlaceAt reports false for those bits: heightStep gates targetTile,
                        // and sizeY gates linkedTile.
                        if ((locData.heightStep & mask) != 0 && !SceneLoader.canPlaceAt(localX, destX, destZ, locData.heightStep))
                            locData.targetTile.drawFrame(0, ViewMode.mode, ViewSine.value, ViewCosine.value, ViewMixer.mixCount, locData.offsetX - CameraX.offset, locData.defFlags - Scene2.cameraY, locData.offsetY - CameraZ.offset, locData.uid, plane, null);
                        if ((locData.sizeY & mask) != 0 && !SceneLoader.canPlaceAt(localX, destX, destZ, locData.sizeY))
                            locData.linkedTile.drawFrame(0, ViewMode.mode, ViewSine.value, ViewCosine.value, ViewMixer.mixCount, locData.offsetX - CameraX.offset, locData.defFlags - Scene2.cameraY, locData.offsetY - CameraZ.offset, locData.uid, plane, null);
                    }
                    // The loc object is skipped whenever isTileWithinBounds holds for its node's
                    // bounds. When tableG overlaps mask, its node is drawn now, shifted by tableA
                    // and tableE. When tableG equals 256, the choice between node and nodeM
                    // depends on orientation instead.
                    if (p != null && !SceneController.isTileWithinBounds(localX, destX, destZ, p.node.getBounds())) {
                        if ((p.tableG & mask) != 0)
                            p.node.drawFrame(0, ViewMode.mode, ViewSine.value, ViewCosine.value, ViewMixer.mixCount, p.tableF - CameraX.offset + p.tableA, p.tableH - Scene2.cameraY, p.tableB - CameraZ.offset + p.tableE, p.uid, plane, null);
                        else if (p.tableG == 256) {
                            int processedX = p.tableF - CameraX.offset;
                            int processedY = p.tableH - Scene2.cameraY;
                            int processedZ = p.tableB - CameraZ.offset;
                            int processedO = p.tableJ;
                            /* Mirror the offsets according to the orientation. */
                            int facingX = (processedO == 1 || processedO == 2) ? -processedX : processedX;
                            int facingZ = (processedO == 2 || processedO == 3) ? -processedZ : processedZ;
                            // Example: tableJ 2 negates both offsets, so relative x 5 and z 3
                            // become -5 and -3. Since -3 is not below -5, nodeM is drawn, without
                            // the tableA and tableE shift. The finishing step uses the opposite
                            // test, so when both steps reach this branch they pick different
                            // models.
                            if (facingZ < facingX)
                                p.node.drawFrame(0, ViewMode.mode, ViewSine.value, ViewCosine.value, ViewMixer.mixCount, processedX + p.tableA, processedY, processedZ + p.tableE, p.uid, plane, null);
                            else if (p.nodeM != null)
                                p.nodeM.drawFrame(0, ViewMode.mode, ViewSine.value, ViewCosine.value, ViewMixer.mixCount, processedX, processedY, processedZ, p.uid, plane, null);
                        }
                    }
                    // Walls with bit 31 clear and floor objects at height 0 are drawn after the
                    // locs, and only for tiles that took the non-flat ground path. Their models
                    // draw in the order tertiary, secondary, primary. A floor object with non-zero
                    // height waits for the finishing step.
                    if (hasOverlay) {
                        GlowObjectDefinition glow = first.wallObject;
                        if (glow != null && (glow.uid & 0x80000000L) == 0L)
                            glow.source.drawFrame(0, ViewMode.mode, ViewSine.value, ViewCosine.value, ViewMixer.mixCount, glow.offset - CameraX.offset, glow.index - Scene2.cameraY, glow.rotation - CameraZ.offset, glow.uid, plane, null);
                        ObjectDefinitionImpl def = first.floorObject;
                        if (def != null && def.height == 0) {
                            if (def.tertiaryModel != null)
                                def.tertiaryModel.drawFrame(0, ViewMode.mode, ViewSine.value, ViewCosine.value, ViewMixer.mixCount, def.color - CameraX.offset, def.rotation - Scene2.cameraY, def.flags - CameraZ.offset, def.uid, plane, null);
                            if (def.secondaryModel != null)
                                def.secondaryModel.drawFrame(0, ViewMode.mode, ViewSine.value, ViewCosine.value, ViewMixer.mixCount, def.color - CameraX.offset, def.rotation - Scene2.cameraY, def.flags - CameraZ.offset, def.uid, plane, null);
                            if (def.primaryModel != null)
                                def.primaryModel.drawFrame(0, ViewMode.mode, ViewSine.value, ViewCosine.value, ViewMixer.mixCount, def.color - CameraX.offset, def.rotation - Scene2.cameraY, def.flags - CameraZ.offset, def.uid, plane, null);
                        }
                    }
                    // After the ground pass, each visible neighbour nearer the camera is queued
                    // when renderLevel has that side's bit: 0x4 toward x + 1, 0x2 toward z + 1,
                    // 0x1 toward x - 1 and 0x8 toward z - 1.
                    int blocked = first.renderLevel;
                    if (blocked != 0) {
                        if (destX < CameraGridX.resetCount && (blocked & 0x4) != 0) {
                            GroundTile adjacent = tileMap[destX + 1][destZ];
                            if (adjacent != null && adjacent.visible)
                                RenderQueue.sharedList.addLast(-109, adjacent);
                        }
                        if (destZ < CameraGridY.centerY && (blocked & 0x2) != 0) {
                            GroundTile adjacent = tileMap[destX][destZ + 1];
                            if (adjacent != null && adjacent.visible)
                                RenderQueue.sharedList.addLast(-118, adjacent);
                        }
                        if (destX > CameraGridX.resetCount && (blocked & 0x1) != 0) {
                            GroundTile adjacent = tileMap[destX - 1][destZ];
                            if (adjacent != null && adjacent.visible)
                                RenderQueue.sharedList.addLast(80, adjacent);
                        }
                        if (destZ > CameraGridY.centerY && (blocked & 0x8) != 0) {
                            GroundTile adjacent = tileMap[destX][destZ - 1];
                            if (adjacent != null && adjacent.visible)
                                RenderQueue.sharedList.addLast(45, adjacent);
                        }
                    }
                }
                if (first.drawFlags != 0) {
                    boolean verified = true;
                    for (int index = 0; index < first.counter; index++) {
                        // The pending loc draw goes ahead only when no claimed slot has scratch
                        // bits that, masked with drawFlags, equal height. Example: drawFlags 6 and
                        // height 2 are blocked by a scratch of 2 or 3, but not by 4. A blocking
                        // slot keeps drawFlags set, and the finishing step then waits for a later
                        // visit.
                        if (first.objectSlots[index].offsetX != SceneBounds.unclaimed && (first.scratch[index] & first.drawFlags) == first.height) {
                            verified = false;
                            break;
                        }
                    }
                    if (verified) {
                        ObjectDefinitionData locData = first.spawnObject;
                        if (!SceneLoader.canPlaceAt(localX, destX, destZ, locData.heightStep))
                            locData.targetTile.drawFrame(0, ViewMode.mode, ViewSine.value, ViewCosine.value, ViewMixer.mixCount, locData.offsetX - CameraX.offset, locData.defFlags - Scene2.cameraY, locData.offsetY - CameraZ.offset, locData.uid, plane, null);
                        // Cleared so this path draws the loc once and the finishing step can
                        // proceed.
                        first.drawFlags = 0;
                    }
                }
                // hidden marks pending multi-tile objects. The flag is cleared up front and set
                // again if any object still has to wait; in that case the tile is dropped and
                // tried on a later visit.
                if (first.hidden) {
                    try {
                        int subCount = first.counter;
                        first.hidden = false;
                        int index = 0;
                        for (int nodeIndex = 0; nodeIndex < subCount; nodeIndex++) {
                            ObjectDefData data = first.objectSlots[nodeIndex];
                            // Slots whose offsetX equals SceneBounds.unclaimed were already taken
                            // by the selection below, on this or another tile's visit, and are
                            // ignored.
                            if (data.offsetX != SceneBounds.unclaimed) {
                                int tileX = data.modelId;
                                boolean bail = false;
                                // The object's footprint runs over x from modelId to rotation and
                                // z from regionX to regionY. The object waits if any footprint
                                // tile still needs its ground pass, or holds a pending loc whose
                                // drawFlags, masked with this tile's slotPos, equal zoneOffset.
                                while (tileX <= data.rotation) {
                                    for (int tileZ = data.regionX; tileZ <= data.regionY; tileZ++) {
                                        GroundTile tile = tileMap[tileX][tileZ];
                                        if (tile.drawn) {
                                            first.hidden = true;
                                            bail = true;
                                            break;
                                        }
                                        if (tile.drawFlags != 0) {
                                            // slotPos adds 1 when the tile is not on the
                                            // footprint's low-x edge, 4 when not on the high-x
                                            // edge, 8 when not on the low-z edge, and 2 when not
                                            // on the high-z edge. Example: for x 4 to 5 in a
                                            // single z row, tile x 4 gets 4 and tile x 5 gets 1.
                                            int slotPos = 0;
                                            if (tileX > data.modelId)
                                                slotPos++;
                                            if (tileX < data.rotation)
                                                slotPos += 4;
                                            if (tileZ > data.regionX)
                                                slotPos += 8;
                                            if (tileZ < data.regionY)
                                                slotPos += 2;
                                            if ((slotPos & tile.drawFlags) == first.zoneOffset) {
                                                first.hidden = true;
                                                bail = true;
                                                break;
                                            }
                                        }
                                    }
                                    if (bail)
                                        break;
                                    tileX++;
                                }
                                if (!bail) {
                                    // Objects that fit are gathered in SceneArrays.candidates.
                                    // stride is the largest x distance plus the largest z distance
                                    // from the camera tile to the footprint. Example: with the
                                    // camera at (10, 10) and a footprint of x 8 to 9, z 12 to 13,
                                    // stride is max(2, -1) + max(-2, 3) = 5.
                                    SceneArrays.candidates[index++] = data;
                                    /* Largest distance from the camera tile along each axis. */
                                    int spanX = CameraGridX.resetCount - data.modelId;
                                    int farX = data.rotation - CameraGridX.resetCount;
                                    if (farX > spanX)
                                        spanX = farX;
                                    int spanZ = CameraGridY.centerY - data.regionX;
                                    int farZ = data.regionY - CameraGridY.centerY;
                                    if (farZ > spanZ)
                                        data.stride = spanX + farZ;
                                    else
                                        data.stride = spanX + spanZ;
                                }
                            }
                        }
                        // Candidates are drawn one at a time, farthest first: the largest stride
                        // wins. A tie goes to the object whose widthIndex and colorIndex lie
                        // farther from the camera offsets by squared distance. Example: with equal
                        // strides, relative offsets (3, 4) score 25 and beat (1, 1) at 2.
                        while (index > 0) {
                            int currentStride = -50;
                            int prevIndex = -1;
                            for (int j = 0; j < index; j++) {
                                ObjectDefData data = SceneArrays.candidates[j];
                                if (data.offsetX == SceneBounds.unclaimed)
                                    continue;
                                /* Check the distance value */
                                if (data.stride > currentStride) {
                                    currentStride = data.stride;
                                    prevIndex = j;
                                    continue;
                                }
                                if (data.stride == currentStride) {
                                    int current1 = data.widthIndex - CameraX.offset;
                                    int current2 = data.colorIndex - CameraZ.offset;
                                    int prev1 = SceneArrays.candidates[prevIndex].widthIndex - CameraX.offset;
                                    int prev2 = SceneArrays.candidates[prevIndex].colorIndex - CameraZ.offset;
                                    if (current1 * current1 + current2 * current2 > prev1 * prev1 + prev2 * prev2)
                                        prevIndex = j;
                                }
                            }
                            if (prevIndex == -1)
                                break; /* Nothing is eligible for rendering anymore. */
                            ObjectDefData cand = SceneArrays.candidates[prevIndex];
                            // Marking the chosen object unclaimed removes it from later rounds
                            // here and from the slot checks of every tile that shares it. The area
                            // check only decides whether it is drawn.
                            cand.offsetX = SceneBounds.unclaimed;
                            if (!ResourceCache.isAreaClear(localX, cand.modelId, cand.rotation, cand.regionX, cand.regionY, cand.owner.getBounds()))
                                cand.owner.drawFrame(cand.heightOffset, ViewMode.mode, ViewSine.value, ViewCosine.value, ViewMixer.mixCount, cand.widthIndex - CameraX.offset, cand.pivotY - Scene2.cameraY, cand.colorIndex - CameraZ.offset, cand.uid, plane, null);
                            // Every footprint tile with a pending loc is queued, as is every other
                            // visible footprint tile except this one, so shared tiles get another
                            // visit now that the object is placed.
                            for (int tileX = cand.modelId; tileX <= cand.rotation; tileX++) {
                                for (int tileZ = cand.regionX; tileZ <= cand.regionY; tileZ++) {
                                    GroundTile linked = tileMap[tileX][tileZ];
                                    if (linked.drawFlags != 0)
                                        RenderQueue.sharedList.addLast(-127, linked);
                                    else if ((tileX != destX || tileZ != destZ) && linked.visible)
                                        RenderQueue.sharedList.addLast(17, linked);
                                }
                            }
                        }
                        // A waiting object leaves the tile unfinished, to be picked up on a later
                        // visit once its footprint clears.
                        if (first.hidden)
                            continue;
                    } catch (Exception ex) {
                        // An exception while placing objects ends placement for this visit and
                        // lets the tile go on to the finishing step.
                        first.hidden = false;
                    }
                }
                // The finishing step waits on the same far-side neighbours as the ground pass, but
                // without the renderLevel relaxation, so a tile is finished only after every
                // visible far neighbour has been finished.
                if (first.visible && first.drawFlags == 0) {
                    if (destX <= CameraGridX.resetCount && destX > SceneBounds.minBound) {
                        GroundTile adjacent = tileMap[destX - 1][destZ];
                        if (adjacent != null && adjacent.visible)
                            continue;
                    }
                    if (destX >= CameraGridX.resetCount && destX < SceneArrays.sizeLimit - 1) {
                        GroundTile linked = tileMap[destX + 1][destZ];
                        if (linked != null && linked.visible)
                            continue;
                    }
                    if (destZ <= CameraGridY.centerY && destZ > SceneBounds.lowerBound) {
                        GroundTile adjacent = tileMap[destX][destZ - 1];
                        if (adjacent != null && adjacent.visible)
                            continue;
                    }
                    if (destZ >= CameraGridY.centerY && destZ < MapBounds.loadCount - 1) {
                        GroundTile adjacent = tileMap[destX][destZ + 1];
                        if (adjacent != null && adjacent.visible)
                            continue;
                    }

                    /* Hide this tile from the renderer. */
                    first.visible = false;

                    /* Decrement the pending counter. */
                    TextureBuilder.pendingFlag--;

                    // Floor models with non-zero height are drawn here, with def.height subtracted
                    // from the camera-relative y.
                    ObjectDefinitionImpl def = first.floorObject;
                    if (def != null && def.height != 0) {
                        if (def.tertiaryModel != null)
                            def.tertiaryModel.drawFrame(0, ViewMode.mode, ViewSine.value, ViewCosine.value, ViewMixer.mixCount, def.color - CameraX.offset, def.rotation - Scene2.cameraY - def.height, def.flags - CameraZ.offset, def.uid, plane, null);
                        if (def.secondaryModel != null)
                            def.secondaryModel.drawFrame(0, ViewMode.mode, ViewSine.value, ViewCosine.value, ViewMixer.mixCount, def.color - CameraX.offset, def.rotation - Scene2.cameraY - def.height, def.flags - CameraZ.offset, def.uid, plane, null);
                        if (def.primaryModel != null)
                            def.primaryModel.drawFrame(0, ViewMode.mode, ViewSine.value, ViewCosine.value, ViewMixer.mixCount, def.color - CameraX.offset, def.rotation - Scene2.cameraY - def.height, def.flags - CameraZ.offset, def.uid, plane, null);
                    }
                    // drawOrder was set from DrawMaskTable during the ground pass when a loc was
                    // present. Here it takes the place of mask, and the loc parts are taken in the
                    // order linkedTile then targetTile, the reverse of the ground pass.
                    if (first.drawOrder != 0) {
                        CacheEntry2 p = first.locObject;
                        if (p != null && !SceneController.isTileWithinBounds(localX, destX, destZ, p.node.getBounds())) {
                            if ((p.tableG & first.drawOrder) != 0)
                                p.node.drawFrame(0, ViewMode.mode, ViewSine.value, ViewCosine.value, ViewMixer.mixCount, p.tableF - CameraX.offset + p.tableA, p.tableH - Scene2.cameraY, p.tableB - CameraZ.offset + p.tableE, p.uid, plane, null);
                            else if (p.tableG == 256) {
                                int processedX = p.tableF - CameraX.offset;
                                int processedY = p.tableH - Scene2.cameraY;
                                int processedZ = p.tableB - CameraZ.offset;
                                int processedO = p.tableJ;
                                int facingX = (processedO == 1 || processedO == 2) ? -processedX : processedX;
                                int facingZ = (processedO == 2 || processedO == 3) ? -processedZ : processedZ;
                                if (facingZ >= facingX)
                                    p.node.drawFrame(0, ViewMode.mode, ViewSine.value, ViewCosine.value, ViewMixer.mixCount, processedX + p.tableA, processedY, processedZ + p.tableE, p.uid, plane, null);
                                else if (p.nodeM != null)
                                    p.nodeM.drawFrame(0, ViewMode.mode, ViewSine.value, ViewCosine.value, ViewMixer.mixCount, processedX, processedY, processedZ, p.uid, plane, null);
                            }
                        }
                        ObjectDefinitionData locData = first.spawnObject;
                        if (locData != null) {
                            if ((locData.sizeY & first.drawOrder) != 0 && !SceneLoader.canPlaceAt(localX, destX, destZ, locData.sizeY))
                                locData.linkedTile.drawFrame(0, ViewMode.mode, ViewSine.value, ViewCosine.value, ViewMixer.mixCount, locData.offsetX - CameraX.offset, locData.defFlags - Scene2.cameraY, locData.offsetY - CameraZ.offset, locData.uid, plane, null);
                            if ((locData.heightStep & first.drawOrder) != 0 && !SceneLoader.canPlaceAt(localX, destX, destZ, locData.heightStep))
                                locData.targetTile.drawFrame(0, ViewMode.mode, ViewSine.value, ViewCosine.value, ViewMixer.mixCount, locData.offsetX - CameraX.offset, locData.defFlags - Scene2.cameraY, locData.offsetY - CameraZ.offset, locData.uid, plane, null);
                        }
                    }
                    // Finishing a tile releases the tile above it and the visible neighbours one
                    // step nearer the camera, without checking renderLevel. A neighbour still
                    // waiting on another side drops itself again when taken.
                    if (plane < PlaneConfig.planes - 1) {
                        GroundTile adjacent = Scene.tiles[plane + 1][destX][destZ];
                        if (adjacent != null && adjacent.visible)
                            RenderQueue.sharedList.addLast(89, adjacent);
                    }
                    if (destX < CameraGridX.resetCount) {
                        GroundTile adjacent = tileMap[destX + 1][destZ];
                        if (adjacent != null && adjacent.visible)
                            RenderQueue.sharedList.addLast(-128, adjacent);
                    }
                    if (destZ < CameraGridY.centerY) {
                        GroundTile adjacent = tileMap[destX][destZ + 1];
                        if (adjacent != null && adjacent.visible)
                            RenderQueue.sharedList.addLast(116, adjacent);
                    }
                    if (destX > CameraGridX.resetCount) {
                        GroundTile adjacent = tileMap[destX - 1][destZ];
                        if (adjacent != null && adjacent.visible)
                            RenderQueue.sharedList.addLast(-114, adjacent);
                    }
                    if (destZ > CameraGridY.centerY) {
                        GroundTile adjacent = tileMap[destX][destZ - 1];
                        if (adjacent != null && adjacent.visible)
                            RenderQueue.sharedList.addLast(95, adjacent);
                    }
                }
            }
        }
    }

	/**
	 * Resets TerrainRenderer2, then counts and requests a garbage collection with System.gc, which
	 * the JVM may ignore. It then calls ObjectDefinitionData.setGameMode.
	 */
	static final void cleanup(int i) {
		try {
			TerrainRenderer2.reset(false, -4);
			if (i != 8156)
				cleanup(-103);
			gcCount++;
			System.gc();
			ObjectDefinitionData.setGameMode(25, (byte) 32);
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception,
					new StringBuffer("t.H(").append(i).append(')').toString());
		}
	}

	/**
	 * Builds one sprite per index below AssetLoader.phase, but returns null without building any
	 * when b is below 87. ShadeRaster.resetReferences runs only after every sprite is built.
	 */
	static final DefinitionTable[] loadSprites(byte b) {
		boolean bool = client.debugFlag;
		try {
			SceneRenderer5.spriteLoads++;
			DefinitionTable[] sprites = new DefinitionTable[AssetLoader.phase];
			int i = 0;
			if (b < 87)
				return null;
			while (AssetLoader.phase > i) {
				// The pixel count is SceneLoader2.palette[i] times RecordReader.scratch[i], and
				// the same two values are passed to PixelSprite. Example: 4 and 3 give 12 pixels,
				// read from the first 12 bytes of SceneLoader.tileData[i].
				int pixelCount = (SceneLoader2.palette[i]
						* RecordReader.scratch[i]);
				int[] pixels = new int[pixelCount];
				byte[] data = SceneLoader.tileData[i];
				int j = 0;
				/* With the debug flag set, the first pixel is written before the bound check. */
				boolean checkBound = !bool;
				for (;;) {
					// When j reaches pixelCount, the finished pixel array is wrapped in a
					// PixelSprite and the outer loop moves on to the next index.
					if (checkBound && pixelCount <= j) {
						sprites[i] = new PixelSprite(Stream2.spriteSource,
								DefinitionLoader.recordCount, (SceneRenderer7.cachedFlags[i]),
								DebugCounters.heights[i], RecordReader.scratch[i],
								SceneLoader2.palette[i], pixels);
						i++;
						break;
					}
					// Each data byte goes through MathUtil.maskValue with 255, and the result
					// selects a colour from Archive2.palette.
					pixels[j] = Archive2.palette[MathUtil.maskValue(data[j],
							255)];
					j++;
					checkBound = true;
				}
			}
			ShadeRaster.resetReferences(0);
			return sprites;
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer
					.wrapException(runtimeexception, ("t.F(" + b + ')'));
		}
	}

	/**
	 * Lays out map chunks plane by plane. Each plane first clears the HslTable tables, then walks
	 * a 13 by 13 grid of RegionLayout.flags. Each non-empty entry names a source chunk whose data,
	 * found by region id, is passed to NpcTable.renderSprite.
	 */
	static final void drawScene(byte b, boolean flag) {
		boolean bool = client.debugFlag;
		try {
			SceneRenderer5.renderCount++;
			byte[][] spriteData = Flags.spriteData;
			int limit = 4;
            int plane = 0;
            /* With the debug flag set, the first pass of each loop skips its bound check. */
            boolean checkPlane = true;
            // Any b above -42 first runs processEntities with a null start tile and checkAdjacent
            // false.
            if (b > -42) {
                processEntities(null, false);
                checkPlane = !bool;
            }
			for (;;) {
				// ~limit >= ~plane is the same as plane >= limit, because bitwise not reverses int
				// order; with limit 4, planes 0 to 3 are processed.
				if (checkPlane && ~limit >= ~plane)
					return;
				checkPlane = true;
				HslTable.clearTables((byte) -54);
				boolean checkX = !bool;
				for (int x = 0; !checkX || x < 13; x++, checkX = true) {
					boolean checkY = !bool;
					for (int y = 0; !checkY || y < 13; y++, checkY = true) {
						int chunkData = RegionLayout.flags[plane][x][y];
						// -1 marks an empty grid cell, which is skipped.
						if (chunkData != -1) {
							int chunkPlane = (chunkData & 0x3e73d15) >> 253367928;
							// With flag set, only chunks whose extracted plane is 0 are placed.
							if (!flag || chunkPlane == 0) {
								// Rotation, source chunk x and source chunk y are unpacked with
								// the masks 3, 0x3ff and 0x7ff.
								int chunkRotation = 3 & chunkData >> 29948065;
								int chunkX = 0x3ff & chunkData >> 843229070;
								int chunkY = 0x7ff & chunkData >> 1018173507;
								// regionId combines the source chunk's x and y, each
								// integer-divided by 8. A matching entry in
								// ChainNode.scratchBuffer gives the index into spriteData.
								int regionId = chunkY / 8 + (chunkX / 8 << -695000984);
								boolean checkIndex = !bool;
								for (int index = 0; !checkIndex || index < ChainNode.scratchBuffer.length; index++, checkIndex = true) {
									if (regionId == ChainNode.scratchBuffer[index]
											&& (spriteData[index] != null)) {
										// The offsets passed are 8 times the chunk's position
										// inside its region (chunkY & 7, chunkX & 7) and 8 times
										// the target grid cell. Example: chunkX 21 gives 8 * 5 =
										// 40.
										NpcTable
                                                .renderSprite(LruCache.pool, spriteData[index], flag, (chunkY & 7) * 8,
												chunkRotation, -104,
												8 * (7 & chunkX), x * 8,
												chunkPlane, plane, y * 8);
										// Without the debug flag the search stops at the first
										// matching region; with it set, every matching entry is
										// drawn.
										if (!bool) {
											break;
                                        }
									}
								}
							}
						}
					}
				}
				plane++;
			}
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception,
					new StringBuffer("t.G(").append(b).append(',').append(flag)
							.append(')').toString());
		}
	}

	public SceneRenderer5() {
	}

	abstract long computeLong(int i);

	abstract void updateState(int i);

	abstract int computeIndex(int i, int i_479_, boolean bool);

	static {
		loadCount = 0;
		spriteLoads = 0;
		renderCount = 0;
		sceneCache = new SceneNodeList();
		redPrefix = "red:";
        alphaLevel = 0;
		gcCount = 0;
		hitCount = 0;
		lastIndex = 0;
		bannerText = "Started 3d Library";
	}
}
