/**
 * Moves a character over a tile grid and tilts its model. The tile history is kept newest-first in
 * locationY, locationXArray and pathFlags. pushPathPoint either adds a nearby tile to that history
 * or jumps straight to a new tile and resets worldX/worldY. stepPath adds the neighbour tile in
 * one of eight directions, and resetPath empties the queue. updateOrientation and
 * applyCameraSmoothing take footprint and lean limits from the definition chosen by the subclass's
 * getSpeed, tilt the model to the ground and ease a per-axis lean held in private fields across
 * calls. Most methods raise a static counter and rethrow any RuntimeException through
 * PacketBuffer.wrapException, with a short tag and their arguments.
 */
abstract class MovingEntity extends AppHost implements com.brisavik.bot.hooks.Character
{

    /**
     * Picks the definition for this character. getSpeed(-98) gives an id, and a result of -1
     * selects LocalObj.defaultDefinition. With i = 0, because ~j is -1 - j, the loader is used for
     * every other id. A nonzero i shifts which id falls back to the default.
     */
    final ObjectDefinition3 lookupInfo(int i)
    {
        try
        {
            lookupCounter++;
            int j = getSpeed(-98);
            if(i != ~j) {
                return SpriteLoader3.loadSprite(false, j);
            }
            return LocalObj.defaultDefinition;
        }
        catch(RuntimeException runtimeexception)
        {
            // The tag and argument text travel with the rethrown exception; the same catch pattern
            // closes most methods below.
            throw PacketBuffer.wrapException(runtimeexception, "il.AA(" + i + ')');
        }
    }

    /**
     * Returns false on every path. targetObject is cleared for any argument except -11127.
     */
    boolean clearTarget(int i)
    {
        try
        {
            if(i != -11127) {
                targetObject = null;
            }
            targetCounter++;
            return false;
        }
        catch(RuntimeException runtimeexception)
        {
            throw PacketBuffer.wrapException(runtimeexception, "il.G(" + i + ')');
        }
    }

    final int getBaseHeight(int i)
    {
        try
        {
            heightCounter++;
            // -32768 is the constructor's value for heightValue, meaning no height has been set.
            // In that case 200 is returned whatever i is. Otherwise 65 is returned unless i is 1,
            // which yields the negated stored height.
            if(heightValue == -32768) {
                return 200;
            }
            if(i != 1) {
                return 65;
            }
            return -heightValue;
        }
        catch(RuntimeException runtimeexception)
        {
            throw PacketBuffer.wrapException(runtimeexception, "il.L(" + i + ')');
        }
    }

    // Tilts the model to follow the ground heights under the corners of its footprint.
    final void updateOrientation(int i, RenderModel model, byte byte0)
    {
        // The three shared results are zeroed first, so every early return leaves ModelTilt.roll,
        // TileProcessor.stateCode and ResourceCache.pendingReset at 0 for their other readers.
        try
        {
            ModelTilt.roll = 0;
            clientCounter++;
            TileProcessor.stateCode = 0;
            ResourceCache.pendingReset = 0;
            ObjectDefinition3 canvas = lookupInfo(0);
            if(byte0 != -73) {
                applyCameraSmoothing((byte)-48, null);
            }
            int j = canvas.offsetY;
            int k = canvas.offsetX;
            // ~k == -1 is the same test as k == 0. A footprint with zero length or width gets no
            // tilt and no lift.
            if(j == 0 || ~k == -1) {
                return;
            }
            // i indexes the sine and cosine tables as the heading, and the four corners of the
            // footprint are rotated by it. k is the extent along local x and j the extent along
            // local y.
            int l = TriangleRasterizer.sinTable[i];
            int i1 = -k / 2;
            int j1 = TriangleRasterizer.cosTable[i];
            int k1 = -j / 2;
            int l1 = j / 2;
            // Samples the ground at corner (-k/2, -j/2), rotated as x' = x·cos − y·sin, y' = x·sin
            // + y·cos. Java uses only the low five bits of an int shift distance, so each large
            // shift constant in these four samples is a right shift by 16.
            int i2 = Entry.getTileHeight((j1 * k1 + l * i1 >> 336854800) + worldY, SceneRenderer2.spareCount, (j1 * i1 - k1 * l >> 132410480) + worldX, 112);
            int j2 = -k / 2;
            int k2 = -(l1 * l) + j2 * j1 >> -379379184;
            int l2 = -j / 2;
            // Ground height at corner (-k/2, +j/2).
            int l3 = Entry.getTileHeight(worldY - -(j1 * l1 + j2 * l >> 1217062256), SceneRenderer2.spareCount, k2 + worldX, 84);
            int i3 = k / 2;
            // Ground height at corner (+k/2, -j/2).
            int l4 = Entry.getTileHeight(worldY - -(l * i3 + j1 * l2 >> -807657072), SceneRenderer2.spareCount, worldX - -(-(l2 * l) + j1 * i3 >> -477086608), 56);
            int i5 = j / 2;
            int j5 = k / 2;
            // Ground height at corner (+k/2, +j/2).
            int l5 = Entry.getTileHeight(worldY - -(l * j5 - -(j1 * i5) >> 1339473712), SceneRenderer2.spareCount, (j1 * j5 + -(l * i5) >> 327626352) + worldX, 107);
            // The lower of the two -x corners minus the higher of the two +x corners, over the
            // width k, gives the slope. 325.95 ≈ 2048 / (2π) turns radians into a 2048-step angle.
            // The & 0x7ff then wraps it into 0..2047, so -10 becomes 2038.
            TileProcessor.stateCode = (int)(325.94999999999999D * Math.atan2((l3 > i2 ? i2 : l3) - (~l4 <= ~l5 ? l5 : l4), k)) & 0x7ff;
            // ~x != -1 means x != 0, so a level footprint skips the rotation.
            if(~TileProcessor.stateCode != -1) {
                model.rotateX(TileProcessor.stateCode);
            }
            // The same slope test along the other axis: the lower -y corner minus the higher +y
            // corner, over the length j.
            ModelTilt.roll = (int)(325.94999999999999D * Math.atan2((l4 <= i2 ? l4 : i2) - (l3 >= l5 ? l5 : l3), j)) & 0x7ff;
            if(~ModelTilt.roll != -1) {
                model.rotateZ(ModelTilt.roll);
            }
            // Keeps the smaller of the two diagonal sums. The test ~(l3 + l4) > ~pendingReset
            // holds exactly when l3 + l4 < pendingReset.
            ResourceCache.pendingReset = i2 - -l5;
            if(~(l3 - -l4) > ~ResourceCache.pendingReset) {
                ResourceCache.pendingReset = l3 + l4;
            }
            // A shift by 1172683425 keeps only its low bits, which give 1, so the sum is halved
            // into an average. Example: corners 100 and 120 sum to 220 and the other pair, 90 and
            // 110, to 200, so 200 is kept. That gives 100, from which tickOffset is subtracted.
            ResourceCache.pendingReset = (ResourceCache.pendingReset >> 1172683425) + -tickOffset;
            if(~ResourceCache.pendingReset == -1) {
                return;
            }
            model.translate(0, ResourceCache.pendingReset, 0);
            return;
        }
        catch(RuntimeException runtimeexception)
        {
            throw PacketBuffer.wrapException(runtimeexception, "il.W(" + i + ',' + (model != null ? "{...}" : "null") + ',' + byte0 + ')');
        }
    }

    /**
     * i is the tile y and k the tile x. j scales the half-tile offset added to world coordinates.
     * flag true forces a jump, and a false flag only queues the tile when it is within 8 tiles of
     * the newest one.
     */
    final void pushPathPoint(int i, byte byte0, int j, boolean flag, int k)
    {
        boolean globalDebug = client.debugFlag;
        try
        {
            moveTicks++;
            // An active animation whose model reports replayMode 1 is dropped before the character
            // moves.
            if(activeAnimation != -1 && TerrainRenderer2.loadModel((byte)89, activeAnimation).replayMode == 1) {
                activeAnimation = -1;
            }
            // ~spotAnimId != 0 is spotAnimId != -1. On the next line, ~replayMode == -2 is
            // replayMode == 1.
            if(~spotAnimId != 0)
            {
                ModelDecoder parameter = DefinitionTable.getSpotAnimation(spotAnimId, (byte)119);
                if(parameter.hasOverlay && ~TerrainRenderer2.loadModel((byte)89, parameter.textureId).replayMode == -2) {
                    spotAnimId = -1;
                }
            }
            if(!flag)
            {
                int l = i + -locationY[0];
                int j1 = -locationXArray[0] + k;
                // The four tests decode to -8 ≤ l ≤ 8 and -8 ≤ j1 ≤ 8, a square of 17×17 tiles
                // around the current head.
                if(l >= -8 && ~l >= -9 && ~j1 <= 7 && ~j1 >= -9)
                {
                    // Capping at 9 keeps the shift's highest write at index 9 of the 10-element
                    // arrays. Once full, the oldest entry is overwritten.
                    if(queueLength < 9) {
                        queueLength++;
                    }
                    // with the debug flag set, the first shift runs before the bound check
                    boolean skipCheck = globalDebug;
                    for(int i1 = queueLength; skipCheck || i1 > 0; i1--)
                    {
                        skipCheck = false;
                        locationY[i1] = locationY[i1 - 1];
                        locationXArray[i1] = locationXArray[i1 - 1];
                        pathFlags[i1] = pathFlags[i1 - 1];
                    }
                    // Entries added here carry flag 1; stepPath stores its own flag value instead.
                    pathFlags[0] = 1;
                    locationY[0] = i;
                    locationXArray[0] = k;
                    return;
                }
            }
            // A jump: the queue and both counters are emptied, and only the new tile remains.
            pathSlot = 0;
            queueLength = 0;
            pathLength = 0;
            locationY[0] = i;
            // The division throws ArithmeticException when byte0 is from -9 to 81. The tile y has
            // already been written at that point, and the catch wraps the exception.
            int _tmp = -92 % ((36 - byte0) / 46);
            locationXArray[0] = k;
            // A tile is 128 world units and j adds j·64. Example: j = 1 and tile x 10 give 64 +
            // 1280 = 1344.
            worldX = j * 64 + locationXArray[0] * 128;
            worldY = j * 64 + locationY[0] * 128;
            return;
        }
        catch(RuntimeException runtimeexception)
        {
            throw PacketBuffer.wrapException(runtimeexception, "il.M(" + i + ',' + byte0 + ',' + j + ',' + flag + ',' + k + ')');
        }
    }

    /**
     * k selects a direction for the new tile as (Δy, Δx): 0 → (-1,+1), 1 → (0,+1), 2 → (+1,+1), 3
     * → (-1,0), 4 → (+1,0), 5 → (-1,-1), 6 → (0,-1), 7 → (+1,-1). Any other k pushes the current
     * tile again. i becomes the step's path flag.
     */
    final void stepPath(int i, int j, int k)
    {
        boolean globalDebug = client.debugFlag;
        try
        {
            moveCounter++;
            int l = locationY[0];
            int i1 = locationXArray[0];
            // ~k == -1 is k == 0. Later tests in the same style, ~k == -6 and ~k == -7, mean k ==
            // 5 and k == 6.
            if(~k == -1)
            {
                l--;
                i1++;
            }
            if(k == 1) {
                i1++;
            }
            if(activeAnimation != -1 && TerrainRenderer2.loadModel((byte)89, activeAnimation).replayMode == 1) {
                activeAnimation = -1;
            }
            if(spotAnimId != -1)
            {
                ModelDecoder parameter = DefinitionTable.getSpotAnimation(spotAnimId, (byte)121);
                if(parameter.hasOverlay && ~TerrainRenderer2.loadModel((byte)89, parameter.textureId).replayMode == -2) {
                    spotAnimId = -1;
                }
            }
            // queueLength is raised before the j test below. A call that returns there has grown
            // the count without storing a tile.
            if(queueLength < 9) {
                queueLength++;
            }
            if(k == 2)
            {
                l++;
                i1++;
            }
            if(k == 3) {
                l--;
            }
            // Only j of -11 or lower goes on to shift and store the step.
            if(j > -11) {
                return;
            }
            if(k == 4) {
                l++;
            }
            boolean skipCheck = globalDebug;
            for(int j1 = queueLength; skipCheck || j1 > 0; j1--)
            {
                skipCheck = false;
                locationY[j1] = locationY[j1 - 1];
                locationXArray[j1] = locationXArray[j1 - 1];
                pathFlags[j1] = pathFlags[j1 - 1];
            }
            // The cast keeps the low eight bits, so flag values above 127 are stored as negative
            // bytes.
            pathFlags[0] = (byte)i;
            if(~k == -6)
            {
                l--;
                i1--;
            }
            if(~k == -7) {
                i1--;
            }
            if(k == 7)
            {
                l++;
                i1--;
            }
            // Example: from y 5, x 5 with k = 2 the new head is y 6, x 6.
            locationY[0] = l;
            locationXArray[0] = i1;
            return;
        }
        catch(RuntimeException runtimeexception)
        {
            throw PacketBuffer.wrapException(runtimeexception, "il.T(" + i + ',' + j + ',' + k + ')');
        }
    }

    /**
     * Releases the static table and message. For any i except -1 it first calls
     * interpolateHeight(23, -126, -115, -20).
     */
    public static void clearStatic(int i)
    {
        try
        {
            sinCosTables = null;
            if(i != -1) {
                interpolateHeight(23, -126, -115, -20);
            }
            friendListFullMessage = null;
            return;
        }
        catch(RuntimeException runtimeexception)
        {
            throw PacketBuffer.wrapException(runtimeexception, "il.U(" + i + ')');
        }
    }

    final void addToPathTable(int i, int j, int k, int l)
    {
        boolean globalDebug = client.debugFlag;
        try
        {
            pathCounter++;
            boolean skipCheck = globalDebug;
            // ~i1 > -5 means i1 < 4, matching the four-element path arrays. A start index of 4 or
            // more changes nothing.
            for(int i1 = i; skipCheck || ~i1 > -5; i1++)
            {
                skipCheck = false;
                // The first slot from i whose weight is at most l is taken. If no slot qualifies,
                // the tables are left unchanged.
                if(pathWeight[i1] <= l)
                {
                    pathX[i1] = k;
                    pathDirections[i1] = j;
                    // 70 - -l is l + 70. Example: weights {100, 50, 0, 0}, i = 0 and l = 60 fill
                    // slot 1 and give it weight 130.
                    pathWeight[i1] = 70 - -l;
                    return;
                }
            }
            return;
        }
        catch(RuntimeException runtimeexception)
        {
            throw PacketBuffer.wrapException(runtimeexception, "il.R(" + i + ',' + j + ',' + k + ',' + l + ')');
        }
    }

    /**
     * k and i are coordinates and l the cell size. Noise is read at the four cell corners and
     * combined by blendChannel, first along k and then along i.
     */
    static final int interpolateHeight(int i, int j, int k, int l)
    {
        try
        {
            renderCounter++;
            int i1 = k / l;
            // k & (l - 1) equals k mod l only when l is a power of two and k is not negative. l =
            // 0 makes the divisions above throw.
            int l1 = -1 + l & k;
            int j1 = i / l;
            int j2 = BitOps.noiseAt((byte) -108, j1, i1);
            int j3 = BitOps.noiseAt((byte) -95, j1, 1 + i1);
            int l2 = i & -1 + l;
            int j4 = BitOps.noiseAt((byte) -101, j1 + 1, i1);
            int k3 = BitOps.noiseAt((byte) 63, j1 + 1, i1 + 1);
            // The division throws ArithmeticException when j is from -109 to -5. clearStatic
            // passes -126, which gives a divisor of 1.
            int k4 = -74 % ((-57 - j) / 53);
            int l4 = SettingsLoader.blendChannel(l, false, j2, j3, l1);
            k4 = SettingsLoader.blendChannel(l, false, j4, k3, l1);
            // The two edge values are blended by the fraction of i within the cell.
            return SettingsLoader.blendChannel(l, false, l4, k4, l2);
        }
        catch(RuntimeException runtimeexception)
        {
            throw PacketBuffer.wrapException(runtimeexception, "il.S(" + i + ',' + j + ',' + k + ',' + l + ')');
        }
    }

    final void resetPath(byte byte0)
    {
        try
        {
            // byte0 from -66 to 4 makes the divisor zero, so the exception is raised before either
            // count is cleared.
            int _tmp = -117 % ((-31 - byte0) / 36);
            queueLength = 0;
            setCounter++;
            pathLength = 0;
            return;
        }
        catch(RuntimeException runtimeexception)
        {
            throw PacketBuffer.wrapException(runtimeexception, "il.O(" + byte0 + ')');
        }
    }

    int getOffset(byte byte0)
    {
        try
        {
            // byte0 from -48 to 70 makes the divisor zero and raises ArithmeticException. Other
            // values return defaultStance, which starts at 1 and is changed by setDefaultStance.
            int _tmp = 109 / ((byte0 - 11) / 60);
            offsetCounter++;
            return defaultStance;
        }
        catch(RuntimeException runtimeexception)
        {
            throw PacketBuffer.wrapException(runtimeexception, "il.F(" + byte0 + ')');
        }
    }

    static final void clearEntities(int i)
    {
        boolean globalDebug = client.debugFlag;
        try
        {
            clearCounter++;
            // removalCount is zeroed before the three readers run, so the loop below covers only
            // what they record.
            LruCache.stateMark = 0;
            ObjectCache.removalCount = 0;
            MapSyncHandler.readMapUpdate((byte) -115);
            EntityUpdater.readEntities(8775);
            ScreenPacketHandler.readInterfaceUpdates((byte) 125);
            boolean skipCheck = globalDebug;
            for(int j = 0; skipCheck || ~j > ~ObjectCache.removalCount; j++)
            {
                skipCheck = false;
                int k = ViewportRenderer.scratchBuffer5[j];
                // ~a != ~b is a != b. An NPC is released when its cached index differs from
                // FileStore.mode: a still-active target is unlinked first, then its definition is
                // cleared and its slot is nulled.
                if(~((MovingEntity)ActorTable.npcs[k]).npcIndexCache != ~FileStore.mode)
                {
                    if(ActorTable.npcs[k].targetNpc.isActive(-1)) {
                        LightingRenderer.removeNode(4096, ActorTable.npcs[k]);
                    }
                    ActorTable.npcs[k].setTarget((NpcDefinition)null, 7324);
                    ActorTable.npcs[k] = null;
                }
            }
            // i from 34 to 106 makes this divisor zero and throws before the checks below.
            int _tmp = 11 / ((i - 70) / 37);
            // The buffer position must equal ResourceLoader.priority after the reads. Otherwise
            // the exception reports both values.
            if(~ResourceLoader.priority != ~((PacketBuffer)SpriteLoader.spriteCache).position) {
                throw new RuntimeException("gnp1 pos:" + ((PacketBuffer)SpriteLoader.spriteCache).position + " psize:" + ResourceLoader.priority);
            }
            skipCheck = globalDebug;
            // Every index listed in ArchiveCache.entryCounts up to frameCounter must still name a
            // live NPC slot; an empty slot throws with its position.
            for(int l = 0; skipCheck || ~l > ~MenuActionHandler.frameCounter; l++)
            {
                skipCheck = false;
                int i1 = ArchiveCache.entryCounts[l];
                if(ActorTable.npcs[i1] == null)
                {
                    throw new RuntimeException("gnp2 pos:" + l + " size:" + MenuActionHandler.frameCounter);
                }
            }
            return;
        }
        catch(RuntimeException runtimeexception)
        {
            throw PacketBuffer.wrapException(runtimeexception, "il.Q(" + i + ')');
        }
    }

    static final void initClient(ArchiveCache archive, int i, SpriteDrawer2 drawer, ArchiveCache stringArchive, boolean flag)
    {
        try
        {
            client.sharedStringCache = stringArchive;
            ArchiveRef.archive = archive;
            ClientSettings.enabled = flag;
            // Only i of 89 or less changes stepSeed, to 7.
            if(i <= 89) {
                stepSeed = 7;
            }
            int j = ArchiveRef.archive.getGroupCount(125) - 1;
            // The total counts 256 per full group plus the last group's entry size. Example: 3
            // groups whose last entry size is 40 give 256·2 + 40 = 552.
            ArchiveIndex.entryTotal = 256 * j + ArchiveRef.archive.getEntrySize((byte)-97, j);
            // Only index 4 of the names and index 2 of the options are filled; the other entries
            // stay null.
            CacheEntry.indexedNames = (new String[] {
                null, null, null, null, EntityUpdater.dropLabel
            });
            initCounter++;
            SpriteRegistry.loader = drawer;
            Collator.menuOptions = (new String[] {
                null, null, TextStrings.optionLabel, null, null
            });
        }
        catch(RuntimeException runtimeexception)
        {
            throw PacketBuffer.wrapException(runtimeexception, "il.BA(" + (archive != null ? "{...}" : "null") + ',' + i + ',' + (drawer != null ? "{...}" : "null") + ',' + (stringArchive != null ? "{...}" : "null") + ',' + flag + ')');
        }
    }

    // Eases the model's lean toward the target angle on each axis.
    final void applyCameraSmoothing(byte byte0, RenderModel linesource)
    {
        // Per axis, the private fields form a small motion state. The ...Position field is the
        // target and the ...AccelState field is the current lean. The rate is horizontalAccel or
        // verticalVelocity. The switch point, where acceleration turns to braking, is
        // horizontalVelocity or accelVertical, and the Direction flag means still accelerating.
        // The definition supplies the step per call (sizeX, rotationAngle) and the rate limit
        // (modelFlags, ambientVolume). Each `if(!globalDebug) break` ends its block in normal
        // runs. With client.debugFlag set, control continues into the next branch.
        boolean globalDebug = client.debugFlag;
        try
        {
            cameraCounter++;
            // With byte0 106 the definition comes from lookupInfo(0). Any other value also sets
            // idleTimer to -5.
            ObjectDefinition3 canvas = lookupInfo(byte0 - 106);
            if(byte0 != 106) {
                idleTimer = -5;
            }
            // A definition with no horizontal target size and no vertical offset leaves the model
            // untouched.
            if(~canvas.interactType == -1 && canvas.offsetZ == 0) {
                return;
            }
            int j = 0;
            int k = 0;
            // Targets are nonzero only with an active follow offset. The horizontal target takes
            // the sign of followOffset, the vertical target is offsetZ, and both are 0 otherwise.
            if(hasFollowOffset && followOffset != 0)
            {
                if(followOffset < 0)
                {
                    j = -canvas.interactType;
                    if(globalDebug) {
                        j = canvas.interactType;
                    }
                } else {
                    j = canvas.interactType;
                }
                k = canvas.offsetZ;
            }
            // ~sizeX != -1 means sizeX != 0, so a zero step also avoids the divisions by sizeX
            // below.
            if(~canvas.sizeX != -1)
            {
                l1:
                {
                    // Re-plans only when the target changes while the lean is already moving.
                    if(horizontalPosition != j)
                    {
                        horizontalPosition = j;
                        // Moving up toward a higher target: i1 is the braking distance v²/(2a).
                        // The plan is kept only if that distance fits in the remaining gap.
                        if(horizontalAccel > 0 && ~j < ~horizontalAccelState)
                        {
                            int i1 = horizontalAccel * horizontalAccel / (canvas.sizeX * 2);
                            if(~i1 >= ~(-horizontalAccelState + j))
                            {
                                int j1 = canvas.modelFlags * canvas.modelFlags / (canvas.sizeX * 2);
                                // Switches halfway between the braking start and the target, but
                                // no earlier than the point where braking from full rate must
                                // begin. Example: rate 16, step 8, limit 32, state 0 and target
                                // 200 give i1 = 16, a midpoint of 92 and a late bound of 136, so
                                // the switch point is 136.
                                horizontalVelocity = (j + -i1 + horizontalAccelState) / 2;
                                horizontalDirection = true;
                                int k1 = -j1 + j;
                                if(~k1 >= ~horizontalVelocity) {
                                    break l1;
                                }
                                horizontalVelocity = k1;
                                if(!globalDebug) {
                                    break l1;
                                }
                            }
                            horizontalDirection = false;
                            if(!globalDebug) {
                                break l1;
                            }
                        }
                        // ~horizontalAccel > -1 means a negative rate. Here the signed gap j −
                        // state is compared with the braking distance, and a smaller gap stops
                        // acceleration.
                        if(~horizontalAccel > -1 && j < horizontalAccelState)
                        {
                            int i1 = j - horizontalAccelState;
                            int j1 = horizontalAccel * horizontalAccel / (2 * canvas.sizeX);
                            if(~i1 > ~j1)
                            {
                                horizontalDirection = false;
                                if(!globalDebug) {
                                    break l1;
                                }
                            }
                            horizontalDirection = true;
                            horizontalVelocity = (j1 + (horizontalAccelState + j)) / 2;
                            int k1 = canvas.modelFlags * canvas.modelFlags / (2 * canvas.sizeX) + j;
                            if(~horizontalVelocity < ~k1)
                            {
                                horizontalVelocity = k1;
                                if(globalDebug) {
                                    horizontalDirection = false;
                                }
                            }
                        } else
                        {
                            // Any other change, such as a target behind the current motion,
                            // switches to braking.
                            horizontalDirection = false;
                        }
                    }
                }
                l2:
                {
                    // At rest, a gap of at least one step starts a new move. The first rate is one
                    // step toward the target, and the switch point is the midpoint, bounded by the
                    // full-rate braking distance. A smaller gap snaps the lean straight onto the
                    // target.
                    if(horizontalAccel == 0)
                    {
                        int i1 = horizontalPosition + -horizontalAccelState;
                        if(-canvas.sizeX >= i1 || i1 >= canvas.sizeX)
                        {
                            // Example: state 0, target 200, step 8 and limit 32: the midpoint is
                            // 100 and the braking distance 64. The bound 200 − 64 = 136 wins, so
                            // the switch point is 136 and the rate is 8.
                            horizontalVelocity = (horizontalAccelState - -horizontalPosition) / 2;
                            horizontalDirection = true;
                            int j1 = canvas.modelFlags * canvas.modelFlags / (2 * canvas.sizeX);
                            if(i1 < 0)
                            {
                                horizontalAccel = -canvas.sizeX;
                                int k1 = horizontalPosition + j1;
                                if(k1 >= horizontalVelocity) {
                                    break l2;
                                }
                                horizontalVelocity = k1;
                                if(!globalDebug) {
                                    break l2;
                                }
                            }
                            int k1 = horizontalPosition + -j1;
                            if(k1 > horizontalVelocity) {
                                horizontalVelocity = k1;
                            }
                            horizontalAccel = canvas.sizeX;
                            if(!globalDebug) {
                                break l2;
                            }
                        }
                        horizontalAccelState = horizontalPosition;
                        if(!globalDebug) {
                            break l2;
                        }
                    }
                    // ~horizontalAccel < -1 means a positive rate. Passing the switch point ends
                    // acceleration, and braking clamps at 0 so the rate never reverses by itself.
                    if(~horizontalAccel < -1)
                    {
                        if(~horizontalVelocity >= ~horizontalAccelState) {
                            horizontalDirection = false;
                        }
                        if(horizontalDirection)
                        {
                            if(horizontalAccel >= canvas.modelFlags) {
                                break l2;
                            }
                            horizontalAccel += canvas.sizeX;
                            if(!globalDebug) {
                                break l2;
                            }
                        }
                        horizontalAccel -= canvas.sizeX;
                        if(~horizontalAccel <= -1) {
                            break l2;
                        }
                        horizontalAccel = 0;
                        if(!globalDebug) {
                            break l2;
                        }
                    }
                    // The mirror case for a negative rate: it accelerates down to -modelFlags,
                    // then brakes back up to 0.
                    if(horizontalAccelState <= horizontalVelocity) {
                        horizontalDirection = false;
                    }
                    if(horizontalDirection)
                    {
                        if(horizontalAccel <= -canvas.modelFlags) {
                            break l2;
                        }
                        horizontalAccel -= canvas.sizeX;
                        if(!globalDebug) {
                            break l2;
                        }
                    }
                    horizontalAccel += canvas.sizeX;
                    if(~horizontalAccel < -1) {
                        horizontalAccel = 0;
                    }
                }
                // The rate is applied once per call. horizontalAccelState >> 859053445 shifts by
                // 5, so 32 units make one angle step; the result is masked to 0..2047.
                horizontalAccelState += horizontalAccel;
                if(horizontalAccelState != 0)
                {
                    // Example: state 672 gives angle 21.
                    int i = 0x7ff & horizontalAccelState >> 859053445;
                    // Rotating between two half-height translations turns the model about its
                    // middle rather than its base.
                    int l = linesource.getModelHeight() / 2;
                    linesource.translate(0, -l, 0);
                    linesource.rotateZ(i);
                    linesource.translate(0, l, 0);
                }
            }
            // ~rotationAngle != -1 means rotationAngle != 0. The vertical axis repeats the
            // horizontal scheme, with rotationAngle as the step and ambientVolume as the rate
            // limit.
            if(~canvas.rotationAngle != -1)
            {
                l3:
                {
                    if(k != verticalPosition)
                    {
                        verticalPosition = k;
                        // Re-plans only when the rate is positive and the new target lies above
                        // the current lean; every other target change switches to braking.
                        if(verticalVelocity <= 0 || k <= verticalAccelState)
                        {
                            if(verticalVelocity < 0 && ~k > ~verticalAccelState)
                            {
                                int i1 = verticalVelocity * verticalVelocity / (canvas.rotationAngle * 2);
                                if(k + -verticalAccelState >= i1)
                                {
                                    accelVertical = (k + i1 + verticalAccelState) / 2;
                                    verticalDirection = true;
                                    int j1 = k + canvas.ambientVolume * canvas.ambientVolume / (canvas.rotationAngle * 2);
                                    if(~j1 <= ~accelVertical) {
                                        break l3;
                                    }
                                    accelVertical = j1;
                                    if(!globalDebug) {
                                        break l3;
                                    }
                                }
                                verticalDirection = false;
                                if(!globalDebug) {
                                    break l3;
                                }
                            }
                            verticalDirection = false;
                            if(!globalDebug) {
                                break l3;
                            }
                        }
                        // The switch point is the midpoint less half the braking distance, raised
                        // to no less than target − vmax²/(2a).
                        int i1 = verticalVelocity * verticalVelocity / (canvas.rotationAngle * 2);
                        if(i1 <= -verticalAccelState + k)
                        {
                            verticalDirection = true;
                            accelVertical = (k + verticalAccelState - i1) / 2;
                            int j1 = -(canvas.ambientVolume * canvas.ambientVolume / (2 * canvas.rotationAngle)) + k;
                            if(accelVertical < j1)
                            {
                                accelVertical = j1;
                                if(globalDebug) {
                                    verticalDirection = false;
                                }
                            }
                        } else
                        {
                            verticalDirection = false;
                        }
                    }
                }
                l4:
                {
                    // At rest, a gap of at least one step starts a move toward the target. A
                    // smaller gap snaps the lean onto it.
                    if(verticalVelocity == 0)
                    {
                        int i1 = verticalPosition - verticalAccelState;
                        if(-canvas.rotationAngle >= i1 || i1 >= canvas.rotationAngle)
                        {
                            verticalDirection = true;
                            accelVertical = (verticalPosition + verticalAccelState) / 2;
                            int j1 = canvas.ambientVolume * canvas.ambientVolume / (2 * canvas.rotationAngle);
                            // ~i1 <= -1 means i1 >= 0, an upward move with rate +rotationAngle. A
                            // downward move starts at -rotationAngle.
                            if(~i1 <= -1)
                            {
                                verticalVelocity = canvas.rotationAngle;
                                int k1 = -j1 + verticalPosition;
                                if(~k1 >= ~accelVertical) {
                                    break l4;
                                }
                                accelVertical = k1;
                                if(!globalDebug) {
                                    break l4;
                                }
                            }
                            int k1 = j1 + verticalPosition;
                            if(accelVertical > k1) {
                                accelVertical = k1;
                            }
                            verticalVelocity = -canvas.rotationAngle;
                            if(!globalDebug) {
                                break l4;
                            }
                        }
                        verticalAccelState = verticalPosition;
                        if(!globalDebug) {
                            break l4;
                        }
                    }
                    // A negative rate brakes once the lean is at or below the switch point.
                    // Braking stops at 0, and acceleration stops at -ambientVolume.
                    if(verticalVelocity <= 0)
                    {
                        if(~accelVertical <= ~verticalAccelState) {
                            verticalDirection = false;
                        }
                        if(!verticalDirection)
                        {
                            verticalVelocity += canvas.rotationAngle;
                            if(verticalVelocity <= 0) {
                                break l4;
                            }
                            verticalVelocity = 0;
                            if(!globalDebug) {
                                break l4;
                            }
                        }
                        if(~-canvas.ambientVolume <= ~verticalVelocity) {
                            break l4;
                        }
                        verticalVelocity -= canvas.rotationAngle;
                        if(!globalDebug) {
                            break l4;
                        }
                    }
                    // A positive rate accelerates up to ambientVolume, then brakes to 0 after the
                    // switch point.
                    if(verticalAccelState >= accelVertical) {
                        verticalDirection = false;
                    }
                    if(verticalDirection)
                    {
                        if(~canvas.ambientVolume >= ~verticalVelocity) {
                            break l4;
                        }
                        verticalVelocity += canvas.rotationAngle;
                        if(!globalDebug) {
                            break l4;
                        }
                    }
                    verticalVelocity -= canvas.rotationAngle;
                    if(~verticalVelocity > -1) {
                        verticalVelocity = 0;
                    }
                }
                // Applied like the horizontal axis: the shift constant reduces to 5, the rotation
                // is about mid-height, and a zero lean skips the transform.
                verticalAccelState += verticalVelocity;
                if(verticalAccelState != 0)
                {
                    int j1 = verticalAccelState >> -521968123 & 0x7ff;
                    int l = linesource.getModelHeight() / 2;
                    linesource.translate(0, -l, 0);
                    linesource.rotateX(j1);
                    linesource.translate(0, l, 0);
                    return;
                }
            }
            return;
        }
        catch(RuntimeException runtimeexception)
        {
            throw PacketBuffer.wrapException(runtimeexception, "il.N(" + byte0 + ',' + (linesource != null ? "{...}" : "null") + ')');
        }
    }

    final void setDefaultStance(int i, byte byte0)
    {
        try
        {
            // The stored value is what getOffset later returns.
            defaultStance = i;
            hitCounter++;
            if(byte0 == 98) {
                return;
            }
            // Any byte0 except 98 also pushes one path step. Direction 19 matches no case, so the
            // current tile is queued again with flag 99.
            stepPath(99, -37, 19);
            return;
        }
        catch(RuntimeException runtimeexception)
        {
            throw PacketBuffer.wrapException(runtimeexception, "il.P(" + i + ',' + byte0 + ')');
        }
    }

    /**
     * The returned id picks the definition in lookupInfo; -1 selects the default.
     */
    abstract int getSpeed(int i);

    /**
     * Defaults match what the methods test for. heightValue -32768 makes getBaseHeight return 200,
     * and ids of -1 mean no animation or spot animation. The four-slot path tables match
     * addToPathTable's bound, and the ten-slot step history leaves room for the queue cap of 9.
     */
    MovingEntity() {
        targetIdleTicks = 0;
        wanderRadius = 0;
        walkFrames = 0;
        flagCounter = 0;
        accelVertical = 0;
        bufferSize = 0;
        pathX = new int[4];
        ownerIndex = -1;
        hasTarget = false;
        facingIndex = -1;
        interacting = -1;
        dirTurnRate = 32;
        horizontalVelocity = 0;
        canMove = true;
        stepMode = 0;
        npcIndexCache = 0;
        verticalVelocity = 0;
        moveFlag = 0;
        isRunning = false;
        idleTimer = 100;
        followTarget = -1;
        horizontalPosition = 0;
        targetIndex = -1;
        verticalPosition = 0;
        spotAnimId = -1;
        activeAnimation = -1;
        deathTicks = 0;
        pathSlot = 0;
        skipTicks = 0;
        pathWeight = new int[4];
        pathFlags = new byte[10];
        lastAngle = 0;
        lastTick = 0;
        pathDirections = new int[4];
        spotAnimState = 0;
        defaultStance = 1;
        message = null;
        spotAnimations = new SpotAnimation[12];
        horizontalDirection = false;
        repeatCount = 0;
        fallbackIndex = -1;
        restTicks = 0;
        pathCost = 0;
        verticalAccelState = 0;
        sizeMultiplier = 0;
        loopCycleStatus = -1000;
        animationDelay = 0;
        stepDelay = 0;
        headingOffset = 0;
        locationXArray = new int[10];
        followOffset = 0;
        hasFollowOffset = false;
        heightValue = -32768;
        verticalDirection = false;
        pathLength = 0;
        horizontalAccelState = 0;
        queueLength = 0;
        horizontalAccel = 0;
        routeIndex = 0;
        loopCycle = 0;
    }

    int interacting;
    int walkFrames;
    /**
     * Rate for the vertical lean, added to verticalAccelState once per applyCameraSmoothing call.
     */
    private int verticalVelocity;
    int pathX[];
    int stepMode;
    int pathWeight[];
    int targetIdleTicks;
    /**
     * Tile y history, newest at index 0; shifted up by pushPathPoint and stepPath.
     */
    int locationY[] = new int[10];
    int dirTurnRate;
    int idleTimer;
    int worldX;
    int worldY;
    int facingIndex;
    boolean isRunning;
    static int setCounter;
    static int pathCounter;
    int hpRatio;
    int wanderRadius;
    /**
     * Horizontal switch point: reaching it turns acceleration into braking.
     */
    private int horizontalVelocity;
    int wanderOrigin;
    int flagCounter;
    static int drawCounter;
    boolean hasTarget;
    static int renderCounter;
    int dialogueId;
    int idleTimerMax;
    int interactionId;
    int bufferSize;
    int ownerIndex;
    static int moveCounter;
    static int stepSeed = 0;
    int spotAnimId;
    int pathDirections[];
    int lastTick;
    int pathLength;
    int speedTicks;
    /**
     * Vertical switch point, used like horizontalVelocity.
     */
    private int accelVertical;
    int loopCycleCount;
    static int hitCounter;
    int lastAngle;
    int tickOffset;
    /**
     * Number of queued steps behind the head, at most 9.
     */
    int queueLength;
    int routeIndex;
    int spawnCount;
    static int targetCounter;
    static int heightCounter;
    int turnSpeed;
    int waitTicks;
    boolean canMove;
    int tickOffsetMax;
    int restTicks;
    SpotAnimation spotAnimations[];
    int spotAnimState;
    int npcIndexCache;
    int dirTurnRateMax;
    int targetIndex;
    int fallbackIndex;
    /**
     * Current horizontal lean, in units of 1/32 angle step.
     */
    private int horizontalAccelState;
    int speedCached;
    int followedAnimation;
    static int moveTicks;
    int interactionTicks;
    static String friendListFullMessage;
    static int lookupCounter;
    int pathCost;
    int followTarget;
    EntityAttachment attachedModel;
    int moveFlag;
    /**
     * Last horizontal target seen, used to detect when the target changes.
     */
    private int horizontalPosition;
    int activeAnimation;
    int pendingAnim;
    int animationDelay;
    static int baseSpeed = 2;
    private int verticalPosition;
    /**
     * Raw height; -32768 means unset.
     */
    int heightValue;
    int repeatCount;
    /**
     * A 5 × 5000 table allocated at class load and released by clearStatic.
     */
    static int[][] sinCosTables = new int[5][5000];
    static int initCounter;
    int skipTicks;
    private int defaultStance;
    int pathSlot;
    boolean hasFollowOffset;
    /**
     * True while the horizontal lean is still accelerating toward its switch point.
     */
    private boolean horizontalDirection;
    int headingOffset;
    int deathTicks;
    Object targetObject;
    /**
     * Per-step flag parallel to the location arrays: 1 from pushPathPoint, the caller's value from
     * stepPath.
     */
    byte pathFlags[];
    static int offsetCounter;
    int turnDirection;
    int locationXArray[];
    static int clearCounter;
    int stepDelay;
    String message;
    int sizeMultiplier;
    private int verticalAccelState;
    private boolean verticalDirection;
    static int clientCounter;
    int facingValue;
    int targetDirection;
    int loopCycle;
    static int cameraCounter;
    int loopCycleStatus;
    int followOffset;
    /**
     * Horizontal rate, moved by sizeX per call and capped at ±modelFlags.
     */
    private int horizontalAccel;

    static 
    {
        friendListFullMessage = "Your friend list is full. Max of 100 for free users, and 200 for members.";
    }

    public final int[] getLocationY()
    {
        return locationY;
    }
    public final int[] getLocationX()
    {return locationXArray;}
    public final String getMessage()
    {return message;}
    public final int getAnimation()
    {return activeAnimation;}
    /**
     * Returns the queued step count, so 0 means no steps are pending.
     */
    public final int isMoving()
    {return queueLength;}
    /**
     * World units, 128 per tile, set on jumps by pushPathPoint.
     */
    public final int getX()
    {return worldX;}
    public final int getY()
    {return worldY;}
    public final int getLoopCycleStatus()
    {return loopCycleStatus;}
    public final int getHPRatio()
    {return hpRatio;}
    /**
     * Returns the raw value, including the -32768 unset marker, unlike getBaseHeight.
     */
    public final int getHeight()
    {return heightValue;}
    public final int getInteracting()
    {return interacting;}
    public final int getTurnDirection()
    {return turnDirection;}
}
