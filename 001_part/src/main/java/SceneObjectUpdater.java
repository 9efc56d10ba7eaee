/**
 * Resolves scene locations for packed location keys and for queued markers. decodeLocation fetches
 * the key of the layer named by state.type at a tile and writes its unpacked flags, level and
 * index back onto the same LocationChange. updateQueuedObjects walks the pending marker queue: for
 * each marker it finds the moving entity, locates the scene object of the marker's kind at its
 * tile, passes the location to SceneLoader.addLocation, and copies the object's averaged ground
 * height, position and range bounds onto the entity. The shared pool is built in the static
 * initializer and cleared by clearPool.
 */
final class SceneObjectUpdater {

    static int frameCount;
    static int decodeCount;
    static int updateCount;
    static NodePool pool;
    static int tickCount;
    static int lastCount;
    static int sweepCount;

    /**
     * pool ends null for either argument; false only adds a nested call with true first.
     */
    public static void clearPool(boolean keep) {
        try {
            if (!keep) {
                clearPool(true);
            }
            pool = null;
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e, "uc.A(" + keep + ')');
        }
    }

    static {
        pool = new NodePool();
    }

    /**
     * type 0 to 3 picks WallKeys, WallDecorationKeys, SceneObjectKeys or GroundDecorationKeys (~t
     * == -(n+1) means t == n); any other type, or a zero key, leaves flags 0, level 0 and index
     * -1.
     */
    static final void decodeLocation(byte flag, LocationChange state) {
        try {
            long packed = 0L;
            decodeCount++;

            if (~state.type == -1) {
                packed = WallKeys.getKey(state.plane, state.tileX, state.tileY);
            }
            int index = -1;

            int level = 0;

            if (~state.type == -2) {
                packed = WallDecorationKeys.getKey(state.plane, state.tileX, state.tileY);
            }

            int flags = 0;
            if (state.type == 2) {
                packed = SceneObjectKeys.getKey(state.plane, state.tileX, state.tileY);
            }

            // A flag of 34 or less also nulls pool via clearPool, without affecting the decoded
            // values.
            if (flag <= 34) {
                clearPool(false);
            }

            if (~state.type == -4) {
                packed = GroundDecorationKeys.getKey(state.plane, state.tileX, state.tileY);
            }

            // unpack the key found on the requested layer
            if (packed != 0L) {
                // Java masks shift counts (five bits for int, six for long), so these are >> 20,
                // >>> 32 and >> 14: flags are bits 20-21 of the low word, index is the high word
                // without its sign bit, and level is bits 14-18.
                flags = (0x38708e & (int) packed) >> 583140308;
                index = 0x7fffffff & (int) (packed >>> -625095712);
                level = ((int) packed & 0x7f990) >> -514386994;
            }

            state.decodedFlags = flags;
            state.decodedLevel = level;
            state.decodedIndex = index;
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e, "uc.B(" + flag + ',' + (state != null ? "{...}" : "null") + ')');
        }
    }

    /**
     * Only flag 126 does anything. It keeps taking pendingMarkers.peekFirst until that returns
     * null, skipping markers with no entity or no target; with the debug flag set it returns after
     * the first marker that finds a target.
     */
    static final void updateQueuedObjects(byte flag) {
        boolean debugFlag = client.debugFlag;
        try {

            if (flag != 126) {
                return;
            }

            updateCount++;

            while (true) {
                TileMarker marker = (TileMarker) SceneQueues.pendingMarkers.peekFirst(5);
                if (marker == null) {
                    return;
                }

                MovingEntity entity = null;
                l1:
                {

                    int actorIndex;
                    // A negative localY names NPC slot -localY-1 (so -1 is slot 0), using the
                    // local entity when that slot equals Camera.localIndex; otherwise actor
                    // localY-1 is used. With the debug flag the NPC case falls through to the
                    // actor lookup.
                    if (~marker.localY > -1) {
                        int npcIndex = -marker.localY - 1;
                        if (Camera.localIndex == npcIndex) {
                            entity = Renderable.localEntity;
                        } else {
                            entity = NpcTable.npcs[npcIndex];
                        }

                        if (!debugFlag) {
                            break l1;
                        }
                    }

                    actorIndex = marker.localY - 1;
                    entity = ActorTable.actors[actorIndex];
                }

                if (entity != null) {
                    CacheEntry def = IntNode.getEntry(-95, marker.lastIndex);
                    int secondary;

                    int primary;

                    // For tileOffset 1 or 3, lightLevel and sizeY trade places; primary is then
                    // applied along rowOffset and secondary along viewX.
                    if (marker.tileOffset == 1 || marker.tileOffset == 3) {
                        primary = def.lightLevel;
                        secondary = def.sizeY;
                    } else {
                        secondary = def.lightLevel;
                        primary = def.sizeY;

                        if (debugFlag) {
                            secondary = def.sizeY;
                            primary = def.lightLevel;
                        }
                    }

                    // The shifts mask to >> 1, picking the two middle tiles of the span: primary 3
                    // at rowOffset 10 gives lowY 11 and highY 12, while primary 2 gives 11 for
                    // both.
                    int lowY = marker.rowOffset - -(primary >> -1909520415);
                    int highY = marker.rowOffset - -(primary - -1 >> 900224545);
                    int lowX = marker.viewX - -(secondary >> 179023969);
                    int highX = marker.viewX - (-(secondary + 1 >> 38867809));
                    int[][] grid = RecordTable.cachedTiles[SceneRenderer2.spareCount];
                    // The shift masks to >> 2, so the four corner heights are averaged.
                    int height = grid[highX][highY] + (grid[lowX][lowY] + grid[highX][lowY]) + grid[lowX][highY] >> -1794560382;

                    // kind picks the finder used at (viewX, rowOffset) with
                    // SceneRenderer2.spareCount, the same index that picked the height grid; a
                    // kind outside 0..3 leaves target null and the marker is skipped.
                    int kind = RecordReader.offsets[marker.pendingCount];

                    AppHost target = null;

                    if (kind == 0) {
                        ObjectDefinitionData ground = LightingRenderer.getTile(SceneRenderer2.spareCount, marker.viewX, marker.rowOffset);
                        if (ground != null) {
                            target = ground.targetTile;
                        }
                    } else if (kind == 1) {
                        CacheEntry2 cache = WallDecorationFinder.findWallDecorationAt(SceneRenderer2.spareCount, marker.viewX, marker.rowOffset);
                        if (cache != null) {
                            target = cache.node;
                        }
                    } else if (kind == 2) {
                        ObjectDefData obj = GameUiNode.findObjectAt(SceneRenderer2.spareCount, marker.viewX, marker.rowOffset);
                        if (obj != null) {
                            target = obj.owner;
                        }
                    } else if (~kind == -4) {
                        GlowObjectDefinition glow = TerrainRenderer2.getGroundObject(SceneRenderer2.spareCount, marker.viewX, marker.rowOffset);
                        if (glow != null) {
                            target = glow.source;
                        }
                    }

                    if (target != null) {

                        SceneLoader.addLocation(marker.heightLevel + 1, marker.viewX, 0, kind, 128, 0, marker.regionLimit - -1, -1,
                                SceneRenderer2.spareCount, marker.rowOffset);

                        entity.followedAnimation = height;
                        // Positions use 128 per tile plus 64 per unit of size: primary 3 at
                        // rowOffset 10 gives 1280 + 192 = 1472.
                        entity.stepMode = primary * 64 + marker.rowOffset * 128;

                        entity.skipTicks = marker.regionLimit + FileStore.mode;
                        entity.speedCached = marker.heightLevel + FileStore.mode;
                        int startX = marker.localX;
                        entity.spotAnimState = marker.viewX * 128 + secondary * 64;
                        entity.targetObject = target;

                        int endX = marker.regionBase;
                        int startY = marker.planeIndex;
                        int endY = marker.zoneLevel;
                        // The swaps order each range so that start <= end before the bounds are
                        // offset by viewX and rowOffset.
                        if (endX < startX) {
                            int swap = endX;
                            endX = startX;
                            startX = swap;
                        }

                        if (startY > endY) {
                            int swap = startY;
                            startY = endY;
                            endY = swap;
                        }

                        entity.lastAngle = marker.rowOffset - -endY;
                        entity.wanderRadius = endX - -marker.viewX;
                        entity.spawnCount = startY - -marker.rowOffset;
                        entity.waitTicks = startX - (-marker.viewX);

                        if (debugFlag) {
                            return;
                        }
                    }
                }
            }
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e, "uc.C(" + flag + ')');
        }
    }
}
