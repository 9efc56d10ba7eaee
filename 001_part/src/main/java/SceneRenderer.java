/**
 * Samples a parent SpriteFilter's mono and colour rows by remapping each output index through an
 * angle-octant lookup, and also holds static scene helpers: a hashed model cache lookup, a
 * visibility pass that computes projection slopes for scene entries, a bit-stream reader that
 * creates and places players, and a paired-array quicksort. getMonoPixels and getColourPixels call
 * computeDirection once per index. computeDirection returns nothing; it writes the sample row and
 * column into ClientState2.slot and MenuActionHandler.pendingState, and the caller reads them
 * straight after, so that call must come first. Several methods set the shared cachedState to null
 * when a guard argument differs from an expected constant. Every method with a try block rethrows
 * runtime exceptions wrapped with a short tag and its arguments.
 */
final class SceneRenderer extends SpriteFilter {
    static int nCalls;

    /**
     * Always returns 6, but any argument other than 8 first makes a getCachedEntry call with fixed
     * arguments.
     */
    static final int checkEight(int i) {
        try {
            nCalls++;
            if (i != 8)
                getCachedEntry(-30, null, false, 121, -16, -51, 57);
            return 6;
        } catch (RuntimeException runtimeexception) {
            // The message carries the argument value so a wrapped failure can be matched to the
            // call that raised it.
            throw PacketBuffer.wrapException(runtimeexception, "fl.K(" + i + ')');
        }
    }

    /**
     * Looks up a DefinitionTable by a 64-bit key folded from tableId, the member flag and three
     * hashes. On a miss it builds one with CollisionMap.buildModel and returns it. hash3 takes no
     * part in the key; it is only compared with a constant.
     */
    static final DefinitionTable getCachedEntry(int tableId, PlayerAppearance state, boolean member, int hash0, int hash1, int hash2, int hash3) {
        try {
            iCalls++;
            if (hash3 != 925569457) {
                reset(true);
            }
            // Java uses only the low five bits of an int shift count, so the shifts are by 19 and
            // 17. The bracketed sum is int arithmetic and can wrap before it is widened for the
            // long multiply. Example with hash0 1, hash1 0, hash2 0, tableId 5 and member false:
            // 3147483667 + 3849834839 * 5 = 22396657862.
            long key = hash0 * 3147483667L - -(3849834839L * ((hash1 << -1400312333) + ((!member ? 0 : 65536) + tableId) - -(hash2 << 925569457)));
            DefinitionTable po = (DefinitionTable) ShadeRaster.cache.get((byte) 107, key);
            if (po != null)
                return po;
            // Cleared before the build so that only a fallback during this build stops it being
            // cached.
            TriangleRasterizer.fallbackUsed = false;
            po = CollisionMap.buildModel(hash1, hash0, false, false, hash2, false, member, tableId, state);
            // A null or fallback-built result is still returned but not stored, so the next call
            // with the same key builds it again.
            if (po != null && !TriangleRasterizer.fallbackUsed)
                ShadeRaster.cache.put(key, -26, po);
            return po;
        } catch (RuntimeException runtimeexception) {
            throw PacketBuffer.wrapException(runtimeexception, "fl.G(" + tableId + ',' + (state != null ? "{...}" : "null") + ',' + member + ',' + hash0 + ',' + hash1 + ',' + hash2 + ',' + hash3 + ')');
        }
    }

    static int iCalls;

    /**
     * Releases the static references held by this class.
     */
    public static void reset(boolean reset) {
        try {
            cachedState = null;
            // When the flag is true, a cache lookup with fixed arguments runs after cachedState is
            // cleared and before the other fields are cleared.
            if (reset) getCachedEntry(82, null, true, 7, -100, -92, -72);
            updateListStatus = null;
            pendingJob = null;
            visitedFlags = null;
        } catch (RuntimeException runtimeexception) {
            throw PacketBuffer.wrapException(runtimeexception, "fl.F(" + reset + ')');
        }
    }

    /**
     * Fills the alpha buffer's row for count only when the buffer reports itself dirty; otherwise
     * the pixels come back as they are. Each index from 0 up to BufferedSocketStream.limit - 1 is
     * filled with the parent's mono value at the row and column that computeDirection picks. A
     * nonzero slot also clears cachedState.
     */
    final int[] getMonoPixels(int slot, int count) {
        boolean debugFlag = client.debugFlag;
        try {
            mCalls++;
            int[] pixels = super.alphaBuffer.getPixels((byte) -62, count);
            if (super.alphaBuffer.dirty) {
                int index = 0;

                // With limit 0 and debugFlag false nothing is sampled; with debugFlag true the
                // do-while body runs at least once whatever the limit.
                if (debugFlag || (BufferedSocketStream.limit > index)) {
                    do {
                        // Passes count as the row argument z and the loop index as x. It must run
                        // before the read below, because it sets both indices that the read uses.
                        computeDirection(count, (byte) -37, index);
                        pixels[index++] = ((SpriteFilter) this).getSubFilterMono((byte) -125, 0, ClientState2.slot)[MenuActionHandler.pendingState];
                    } while (BufferedSocketStream.limit > index);
                }
            }
            if (slot != 0) {
                cachedState = null;
            }
            return pixels;
        } catch (RuntimeException runtimeexception) {
            throw PacketBuffer.wrapException(runtimeexception, "fl.H(" + slot + ',' + count + ')');
        }
    }

    static int mCalls;

    final void readState(PacketBuffer buffer, byte value, int index) {
        try {
            if (index == 0) {
                // Reads one unsigned byte only for index 0; hasAlpha becomes true only when that
                // byte is exactly 1.
                super.hasAlpha = buffer.readUByte(-105) == 1;
            }
            qCalls++;
            // The counter above is bumped on every call. Any value other than -19 goes on to clear
            // cachedState.
            if (value == -19) {
                return;
            }
            cachedState = null;
        } catch (RuntimeException runtimeexception) {
            throw PacketBuffer.wrapException(runtimeexception, "fl.A(" + (buffer != null ? "{...}" : "null") + ',' + value + ',' + index + ')');
        }
    }

    static int qCalls;

    /**
     * Takes the angle of (ClipLeft.lookup[x] - 2048, sineTable[z] - 2048), so both table values
     * are centred on 2048. It then picks a mirrored or transposed (row, column) pair for the
     * eighth of the circle that angle lies in. A guard other than -37 returns before either static
     * field is written, leaving the previous values in place.
     */
    private final void computeDirection(int z, byte guard, int x) {
        boolean debugFlag = client.debugFlag;
        try {
            kCalls++;
            int centcos = SceneController.sineTable[z];

            float c = (float) Math.atan2(ClipLeft.lookup[x] - 2048, -2048 + centcos);

            if (guard != -37) {
                return;
            }

            // Choose the sampled coordinates from the octant the angle falls in
            chosen:
            {
                // With debugFlag false the first matching range wins, so an angle on a shared
                // boundary such as -3π/4 uses this branch, not the next one.
                if (c >= -3.141592653589793 && c <= -2.356194490192345) {
                    MenuActionHandler.pendingState = x;
                    ClientState2.slot = z;
                    if (!debugFlag) break chosen;
                }

                if (c <= -1.5707963267948966 && c >= -2.356194490192345) {
                    MenuActionHandler.pendingState = z;
                    ClientState2.slot = x;
                    // With debugFlag true the breaks are skipped, so a later overlapping range can
                    // overwrite what an earlier branch wrote.
                    if (!debugFlag) break chosen;
                }

                // The else branch below handles the range from -π/2 to -π/4; every other angle
                // falls through to the tests inside.
                if (!(c <= -0.7853981633974483) || !(c >= -1.5707963267948966)) {
                    // Example: lookup[x] equal to 2048 and sineTable[z] above 2048 give atan2(0,
                    // positive) = 0. That lands here, so the row becomes Offset.tValue - z and the
                    // column stays x.
                    if (c <= 0.0F && c >= -0.7853981633974483) {
                        ClientState2.slot = -z + Offset.tValue;
                        MenuActionHandler.pendingState = x;
                        if (!debugFlag) break chosen;
                    }

                    if (c >= 0.0F && c <= 0.7853981633974483) {
                        ClientState2.slot = -z + Offset.tValue;
                        MenuActionHandler.pendingState = BufferedSocketStream.limit - x;
                        if (!debugFlag) break chosen;
                    }

                    if (c >= 0.7853981633974483 && c <= 1.5707963267948966) {
                        ClientState2.slot = -x + Offset.tValue;
                        MenuActionHandler.pendingState = BufferedSocketStream.limit + -z;
                        if (!debugFlag) break chosen;
                    }

                    if (c >= 1.5707963267948966 && c <= 2.356194490192345) {
                        ClientState2.slot = -x + Offset.tValue;
                        MenuActionHandler.pendingState = z;
                        if (!debugFlag) break chosen;
                    }

                    if (c >= 2.356194490192345 && c <= 3.141592653589793) {
                        ClientState2.slot = z;
                        MenuActionHandler.pendingState = -x + BufferedSocketStream.limit;
                        if (debugFlag) {
                            ClientState2.slot = x;
                            MenuActionHandler.pendingState = BufferedSocketStream.limit + -z;
                        }
                    }
                } else {
                    ClientState2.slot = x;
                    MenuActionHandler.pendingState = BufferedSocketStream.limit + -z;
                }
            }

            // Both results are ANDed with masks held elsewhere before callers use them as array
            // indices.
            MenuActionHandler.pendingState &= TerrainRenderer.drawCount;
            ClientState2.slot &= PlayerName.nameMask;
            return;
        } catch (RuntimeException runtimeexception) {
            throw PacketBuffer.wrapException(runtimeexception, "fl.J(" + z + ',' + guard + ',' + x + ')');
        }
    }

    static int kCalls;

    /**
     * Rebuilds RenderCache.buffers from the first FrameDefinition.count entries of
     * AsyncWriter.buffers, with TerrainRenderer2.flagState as the running count of entries kept.
     * An entry is kept only when its type is 1, 2 or 4, it is not caught by a clip box, and at
     * least one covered cell of BoolGrid.visibleTiles inside the window 0..2*tickCounter is true.
     * It must also lie far enough from the camera. Kept entries get a clipMode and fixed-point
     * slopes.
     */
    static final void updateVisibleSprites() {
        TerrainRenderer2.flagState = 0;

        nextEntry:
        for (int i = 0; i < FrameDefinition.count; i++) {
            Buffer2 entry = AsyncWriter.buffers[i];
            if (ModelCache2.scratch != null) {
                for (int clip = 0; clip < ModelCache2.scratch.length; clip++) {
                    // A clip slot whose x value is -1000000 is unused. Otherwise the entry is
                    // skipped when, for each of the five bounds, its min or its max passes that
                    // bound's comparison.
                    if (ModelCache2.scratch[clip] != -1000000
                            && (entry.xMin <= ModelCache2.scratch[clip]
                            || entry.xMax <= ModelCache2.scratch[clip])
                            && (entry.yMin <= ModelRenderer.tableData[clip]
                            || entry.yMax <= ModelRenderer.tableData[clip])
                            && (entry.yMin >= HeightMapSmoother.buffer[clip]
                            || entry.yMax >= HeightMapSmoother.buffer[clip])
                            && (entry.zMin <= ModelDecoder.coordBuffer[clip]
                            || entry.zMax <= ModelDecoder.coordBuffer[clip])
                            && (entry.zMin >= DefinitionTable.mapFunction[clip]
                            || entry.zMax >= DefinitionTable.mapFunction[clip]))
                        continue nextEntry;
                }
            }
            if (entry.type == 1) {
                // Type 1 fixes one column and scans rows. Example: with tickCounter 25 and startA
                // - resetCount equal to -30, the column is -5 and the entry is dropped.
                int column = (entry.startA - ObjectDefinition3.resetCount
                        + SceneEntity.tickCounter);
                if (column >= 0 && column <= SceneEntity.tickCounter + SceneEntity.tickCounter) {
                    int start = (entry.startB - Animation.baseOffset
                            + SceneEntity.tickCounter);
                    // Start and end are clamped to the grid window; if start ends up past end, the
                    // scan does not run and the entry stays invisible.
                    if (start < 0)
                        start = 0;
                    int end = (entry.endB - Animation.baseOffset
                            + SceneEntity.tickCounter);
                    if (end > SceneEntity.tickCounter + SceneEntity.tickCounter)
                        end = SceneEntity.tickCounter + SceneEntity.tickCounter;
                    boolean visible = false;
                    scan:
                    while (start <= end) {
                        // The scan stops at the first visible cell, since one is enough to keep
                        // the entry.
                        if (BoolGrid.visibleTiles[column][start++]) {
                            visible = true;
                            break scan;
                        }
                    }
                    if (visible) {
                        // More than 32 units on one side of cameraY gives mode 1, and more than 32
                        // on the other gives mode 2 with the distance made positive. Within ±32
                        // the entry is skipped, so the divisions below never divide by a value
                        // smaller than 33.
                        int distance = OriginA.cameraY - entry.yMin;
                        if (distance > 32)
                            entry.clipMode = 1;
                        else {
                            if (distance >= -32)
                                continue;
                            entry.clipMode = 2;
                            distance = -distance;
                        }
                        // Shift binds looser than minus, so the difference is scaled by 256 before
                        // the division. Example: zMin - cameraZ of 64 at distance 128 gives (64 <<
                        // 8) / 128 = 128.
                        entry.zMinSlope = (entry.zMin - OriginB.cameraZ << 8) / distance;
                        entry.zMaxSlope = (entry.zMax - OriginB.cameraZ << 8) / distance;
                        entry.xMinSlope = (entry.xMin - Scene2.cameraX << 8) / distance;
                        entry.xMaxSlope = (entry.xMax - Scene2.cameraX << 8) / distance;
                        RenderCache.buffers[TerrainRenderer2.flagState++] = entry;
                    }
                }
            } else if (entry.type == 2) {
                // Type 2 mirrors type 1: it fixes a row from startB, scans columns, measures along
                // z and uses modes 3 and 4.
                int row = (entry.startB - Animation.baseOffset
                        + SceneEntity.tickCounter);
                if (row >= 0 && row <= SceneEntity.tickCounter + SceneEntity.tickCounter) {
                    int start = (entry.startA - ObjectDefinition3.resetCount
                            + SceneEntity.tickCounter);
                    if (start < 0)
                        start = 0;
                    int end = (entry.endA - ObjectDefinition3.resetCount
                            + SceneEntity.tickCounter);
                    if (end > SceneEntity.tickCounter + SceneEntity.tickCounter)
                        end = SceneEntity.tickCounter + SceneEntity.tickCounter;
                    boolean visible = false;
                    scan:
                    while (start <= end) {
                        if (BoolGrid.visibleTiles[start++][row]) {
                            visible = true;
                            break scan;
                        }
                    }
                    if (visible) {
                        int distance = OriginB.cameraZ - entry.zMin;
                        if (distance > 32)
                            entry.clipMode = 3;
                        else {
                            if (distance >= -32)
                                continue;
                            entry.clipMode = 4;
                            distance = -distance;
                        }
                        entry.yMinSlope = (entry.yMin - OriginA.cameraY << 8) / distance;
                        entry.yMaxSlope = (entry.yMax - OriginA.cameraY << 8) / distance;
                        entry.xMinSlope = (entry.xMin - Scene2.cameraX << 8) / distance;
                        entry.xMaxSlope = (entry.xMax - Scene2.cameraX << 8) / distance;
                        RenderCache.buffers[TerrainRenderer2.flagState++] = entry;
                    }
                }
            } else if (entry.type == 4) {
                // Type 4 is tested on one side only: xMin must exceed cameraX by more than 128,
                // and a whole rectangle of cells is scanned.
                int distance = entry.xMin - Scene2.cameraX;
                if (distance > 128) {
                    int rowStart = (entry.startB - Animation.baseOffset
                            + SceneEntity.tickCounter);
                    if (rowStart < 0)
                        rowStart = 0;
                    int rowEnd = (entry.endB - Animation.baseOffset
                            + SceneEntity.tickCounter);
                    if (rowEnd > SceneEntity.tickCounter + SceneEntity.tickCounter)
                        rowEnd = SceneEntity.tickCounter + SceneEntity.tickCounter;
                    if (rowStart <= rowEnd) {
                        int columnStart = (entry.startA - ObjectDefinition3.resetCount
                                + SceneEntity.tickCounter);
                        if (columnStart < 0)
                            columnStart = 0;
                        int columnEnd = (entry.endA - ObjectDefinition3.resetCount
                                + SceneEntity.tickCounter);
                        if (columnEnd > SceneEntity.tickCounter + SceneEntity.tickCounter)
                            columnEnd = SceneEntity.tickCounter + SceneEntity.tickCounter;
                        boolean visible = false;
                        scan:
                        for (int column = columnStart; column <= columnEnd; column++) {
                            for (int row = rowStart; row <= rowEnd; row++) {
                                if (BoolGrid.visibleTiles[column][row]) {
                                    visible = true;
                                    break scan;
                                }
                            }
                        }
                        if (visible) {
                            entry.clipMode = 5;
                            entry.yMinSlope = (entry.yMin - OriginA.cameraY << 8) / distance;
                            entry.yMaxSlope = (entry.yMax - OriginA.cameraY << 8) / distance;
                            entry.zMinSlope = (entry.zMin - OriginB.cameraZ << 8) / distance;
                            entry.zMaxSlope = (entry.zMax - OriginB.cameraZ << 8) / distance;
                            RenderCache.buffers[TerrainRenderer2.flagState++] = entry;
                        }
                    }
                }
            }
        }
    }

    /**
     * Works like getMonoPixels but fills the three channel arrays of the colour buffer. Here any
     * slot other than 1 clears cachedState, whereas the mono version clears it for any slot other
     * than 0.
     */
    final int[][] getColourPixels(int slot, int count) {
        boolean debugFlag = client.debugFlag;
        try {
            cCalls++;
            if (slot != 1) {
                cachedState = null;
            }
            int[][] buffers = super.colourBuffer.getSlot(count, 65535);

            if (super.colourBuffer.dirty) {
                int[] red = buffers[0];
                int[] green = buffers[1];
                int[] blue = buffers[2];

                int index = 0;

                // ~a < ~b holds exactly when b < a, so this test means index < limit.
                if (debugFlag || (~BufferedSocketStream.limit < ~index)) {
                    do {
                        computeDirection(count, (byte) -37, index);

                        // One getSubFilterColours call per index selects the row, and the same
                        // column is then read from all three channel arrays.
                        int[][] colours = ((SpriteFilter) this).getSubFilterColours(0, ClientState2.slot, (byte) 39);
                        red[index] = colours[0][MenuActionHandler.pendingState];
                        green[index] = colours[1][MenuActionHandler.pendingState];
                        blue[index] = colours[2][MenuActionHandler.pendingState];
                        ++index;
                    } while (~BufferedSocketStream.limit < ~index);
                }
            }
            return buffers;
        } catch (RuntimeException runtimeexception) {
            throw PacketBuffer.wrapException(runtimeexception, "fl.C(" + slot + ',' + count + ')');
        }
    }

    static int cCalls;

    static int fCalls;

    static int gCount;
    static int lCount;
    static int rCount;

    /**
     * Reads player entries from the SpriteLoader.spriteCache bit stream while at least 11 bits
     * remain. The reads must stay in this order, because each one consumes the next bits: 11-bit
     * index, 5-bit x, 1-bit flag, 5-bit y, 3-bit direction, 1-bit jump. An index of 2047 ends the
     * list early.
     */
    static final void loadSprites(byte dummy) {
        boolean debugFlag = client.debugFlag;
        try {
            fCalls++;
            while (SpriteLoader.spriteCache.bitsRemaining(StreamConstants.priority, 8) >= 11) {
                int index = SpriteLoader.spriteCache.readBits(-49, 11);
                if (index == 2047)
                    break;
                boolean created = false;
                // An empty slot gets a new Player, initialised from ImageCache.buffers only when a
                // buffer exists for that index.
                if (NpcTable.npcs[index] == null) {
                    created = true;
                    NpcTable.npcs[index] = new Player();
                    if (ImageCache.buffers[index] != null)
                        NpcTable.npcs[index].init(ImageCache.buffers[index], (byte) 6);
                }
                ClientState.visibleIds[SceneRenderer7.baseCount++] = index;
                Player player = NpcTable.npcs[index];
                player.npcIndexCache = FileStore.mode;
                int x = SpriteLoader.spriteCache.readBits(-65, 5);
                // ~v == -2 holds only for v == 1, so a set bit records the index in
                // SceneRenderer2.colorTable.
                if (~SpriteLoader.spriteCache.readBits(-31, 1) == -2)
                    SceneRenderer2.colorTable[LruCache.stateMark++] = index;
                int y = SpriteLoader.spriteCache.readBits(-85, 5);
                // ~x < -16 means x > 15, so a 5-bit value from 16 to 31 becomes -16 to -1; for
                // example 31 becomes -1.
                if (~x < -16)
                    x -= 32;
                int direction = Canvas3.angles[SpriteLoader.spriteCache.readBits(-113, 3)];
                // Only newly created players take the read direction as both pending and current
                // facing; existing players keep theirs.
                if (created) {
                    player.pendingAnim = direction;
                    player.turnDirection = direction;
                }
                int jump = SpriteLoader.spriteCache.readBits(107, 1);
                if (y > 15)
                    y -= 32;
                // The second 5-bit delta is added to the local player's locationXArray[0] and the
                // first to locationY[0]. The jump bit is passed as true when it equals 1.
                player.updateAnimation(y
                        + ((MovingEntity) AppHost.localPlayer).locationXArray[0], ~jump == -2, false, x + ((MovingEntity) AppHost.localPlayer).locationY[0]);

                // With debugFlag set, only one entry is read per call.
                if (debugFlag)
                    break;
            }
            // Skips the rest of the current byte so that later reads start on a byte boundary.
            SpriteLoader.spriteCache.alignToByte((byte) 0);
            // Any dummy value up to 82 marks the loader ready.
            if (dummy <= 82) {
                ready = true;
            }
        } catch (RuntimeException runtimeexception) {
            throw PacketBuffer.wrapException(runtimeexception, "fl.B(" + dummy + ')');
        }
    }

    public SceneRenderer() {
        super(1, false);
    }

    /**
     * Stores the text and scene archives and reads the scene archive's entry size.
     */
    static final void setLoadedResources(int dummy, ArchiveCache textArchive, ArchiveCache sceneArchive) {
        try {
            SceneCacheReset.sceneCache = sceneArchive;
            Text.textArchive = textArchive;
            // Any dummy other than 32 clears cachedState.
            if (dummy != 32) {
                cachedState = null;
            }
            // Must follow the assignment above because it reads from the newly stored scene
            // archive; a null sceneArchive surfaces as a wrapped NullPointerException.
            ArchiveLoader.tickCount = SceneCacheReset.sceneCache.getEntrySize((byte) -97, 3);
            rCount++;
        } catch (RuntimeException runtimeexception) {
            throw PacketBuffer.wrapException(runtimeexception, "fl.D(" + dummy + ',' + (textArchive != null ? "{...}" : "null") + ',' + (sceneArchive != null ? "{...}" : "null") + ')');
        }
    }

    /**
     * Recursive quicksort over keys[low..high] inclusive that swaps values in step, so each value
     * stays beside its key. The middle element is the pivot and is parked at high during
     * partitioning. Keys that exceed the pivot plus the low bit of their index move to the front,
     * so larger keys end up first. Example: keys {1,3,2} with low 0 and high 2 become {3,2,1}.
     */
    static final void sortByKey(int high, int[] keys, int low, int debugDepth, int[] values) {
        boolean debugFlag = client.debugFlag;
        try {
            if (low < high) {
                int mid = (low + high) / 2;
                int pivotIndex = low;
                int pivot = keys[mid];
                keys[mid] = keys[high];
                keys[high] = pivot;
                int pivotVal = values[mid];
                values[mid] = values[high];
                values[high] = pivotVal;

                int i = low;
                // ~i > ~high means i < high, so the scan never compares the parked pivot with
                // itself.
                if (debugFlag || (~i > ~high)) {
                    do {
                        if (pivot - -(i & 1) < keys[i]) {
                            int swapKey = keys[i];
                            keys[i] = keys[pivotIndex];
                            keys[pivotIndex] = swapKey;

                            int swapVal = values[i];
                            values[i] = values[pivotIndex];
                            values[pivotIndex++] = swapVal;
                        }
                        i++;
                    } while (~i > ~high);
                }

                keys[high] = keys[pivotIndex];
                keys[pivotIndex] = pivot;
                values[high] = values[pivotIndex];
                values[pivotIndex] = pivotVal;

                // The left call always passes 0 as debugDepth, so each call it makes also bumps
                // dCalls; the right call passes the caller's value through.
                sortByKey(pivotIndex - 1, keys, low, 0, values);
                sortByKey(high, keys, 1 + pivotIndex, debugDepth, values);
            }
            if (debugDepth != 0) {
                return;
            }
            dCalls++;
        } catch (RuntimeException runtimeexception) {
            throw PacketBuffer.wrapException(runtimeexception, "fl.E(" + high + ',' + (keys != null ? "{...}" : "null") + ',' + low + ',' + debugDepth + ',' + (values != null ? "{...}" : "null") + ')');
        }
    }

    static int dCalls;
    /**
     * Cleared to null by reset along with the fields below.
     */
    static boolean[] visitedFlags = new boolean[100];

    static String updateListStatus = "Loaded update list";
    static ArchiveCache pendingJob;
    /**
     * Created at class load and set to null by reset and by the guard checks in several methods.
     */
    static PlayerAppearance cachedState = new PlayerAppearance();

    static boolean ready = false;
    static int tCount = 0;
}
