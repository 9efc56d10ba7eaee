/**
 * Moves a launched effect from a start point toward a target and animates its model. The
 * constructor stores launch parameters and loads a frame sequence from the model definition.
 * computeVelocity aims from the current point, or on its first use from an offset start, so that
 * the target is reached after the remaining frames. advance integrates position per tick, updates
 * heading and pitch, and steps the frames, after which computeVelocity keeps the current point and
 * launch speed. pickAndProject builds the current frame and records its lowest Y for getMinY. The
 * static helpers build region faces, create tasks and clear shared fields independently of any
 * instance.
 */
final class Projectile extends AppHost {
    /**
     * Set by advance; while it is false, computeVelocity also places the start point and derives
     * the launch vertical speed.
     */
    private boolean started = false;
    static int createCount;
    /**
     * Frame that follows currentIndex, or -1 when the loop rules give none.
     */
    private int nextIndex = -1;
    private double accel;
    private int currentIndex = 0;
    int slotIndex;
    double posY;
    private int startY;
    static int updateCount;
    static int tickCount;
    static int frameCreateCount;
    static int eventCount;
    private int startZ;
    /**
     * Null when the definition's textureId is -1, in which case advance skips frame stepping.
     */
    private Animation frames;
    static int getResultCount;
    double posZ;
    int extra;
    private DrawContext callback;
    static int computeCount;
    /**
     * Stays -32768 until the first successful pickAndProject.
     */
    private int resultValue = -32768;
    int totalFrames;
    double posX;
    static int onEventCount;
    static ArchiveCache sharedCache;
    int heading;
    /**
     * velX drives posY and velY drives posX, and computeVelocity derives each from the matching
     * axis, so the pairs stay consistent.
     */
    private double velX;
    private int modelId;
    int spotId;
    static int getLevelCount;
    private double vertSpeed;
    /**
     * -1 selects straight-line vertical motion; any other value gives a curved path with constant
     * acceleration.
     */
    private int launchAngle;
    private double horizSpeed;
    static EntityCache cache = new EntityCache(20);
    private int pitch;
    private double velY;
    int delayTicks;
    static String faceLabel = "Face here";
    private int initialSpeed;
    private int frameElapsed = 0;
    private int startX;
    static int lastReset;

    /**
     * For 4 planes, walks a 13 by 13 grid of packed cells and builds faces from the matching face
     * set, or levels the 8 by 8 area when none matches. The first non-null face result fills
     * shared region fields; when there is none, currentRegion becomes -1.
     */
    static final void applyFaceMeshes(int level, boolean filter) {
        try {
            updateCount++;
            byte[][] faceSets = TextureLoader.pixelCache;
            int meshCount = 0;
            int[] result = null;
            if (level >= -21) {
                lastReset = 13;
            }
            for (int i = 0; meshCount < 4; i++) {
                BackgroundEntry.clear((byte) -54);
                for (int j = 0; ~j > -14; j++) {
                    for (int k = 0; ~k > -14; k++) {
                        boolean pass = false;
                        int setVal = SceneData.tiles[i][j][k];
                        // -1 marks an empty cell.
                        if (~setVal != 0) {
                            // Java uses only the low five bits of a shift distance, so this shifts
                            // by 24 and yields bits 24 to 25 (0 to 3). When filter is set, only
                            // layer 0 is used.
                            int layer = ((0x3129bd8 & setVal) >> 892245752);
                            if (!filter || layer == 0) {

                                // The shifts reduce to 3, 14 and 1: posX is bits 3 to 13, posY is
                                // bits 14 to 23 and orient is bits 1 to 2.
                                int posX = setVal >> 1593242819 & 0x7ff;
                                int posY = setVal >> -1081451186 & 0x3ff;
                                int orient = (setVal & 6) >> 877846753;
                                // The shift reduces to 8, giving posX/8 + (posY/8) * 256. Example:
                                // posX 1608 and posY 800 give 201 + 25600 = 25801.
                                int index = posX / 8 + (posY / 8 << 11295400);
                                for (int l = 0; ~l > ~ChainNode.scratchBuffer.length; l++) {
                                    // A matching key with a null face set is passed over, so a
                                    // later equal key can still match.
                                    if (ChainNode.scratchBuffer[l] == index && faceSets[l] != null) {
                                        int[] faceResult = ClientState.buildFace(layer, filter, faceSets[l], orient, j * 8, posY, -74, k * 8, posX, i, LruCache.pool);
                                        if (result == null && faceResult != null) {
                                            result = faceResult;
                                        }
                                        pass = true;
                                        break;
                                    }
                                }

                            }
                        }
                        // Cells that are empty, filtered out or without a face set get their 8 by
                        // 8 area levelled.
                        if (!pass) {
                            TileWriter.levelArea((byte) 51, 8, 8 * j, k * 8, i, 8);
                        }
                    }
                }
                meshCount++;
            }
            if (result == null) {
                ObjectDefinitionData.currentRegion = -1;
            } else {
                RegionMarkers.lastFlag = result[1];
                WorldMapRenderer.spanStart = result[4];
                ObjectLoader.packetCounter = result[3];
                RegionParams.loadedValue = result[2];
                ObjectDefinitionData.currentRegion = result[0];

            }
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e, "i.A(" + level + ',' + filter + ')');
        }
    }


    /**
     * After this, cache must be reassigned before use. A code of 71 or less also sets lastReset to
     * -63.
     */
    public static void clearStatics(byte code) {
        try {
            if (code <= 71) lastReset = -63;
            faceLabel = null;
            sharedCache = null;
            cache = null;
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e, "i.F(" + code + ')');
        }
    }


    /**
     * Only kind -1 creates a task, which makes the second argument -1 ^ 0x66, that is -103. The
     * task is prepared before startY, phase and slot are stored.
     */
    static final void createEffect(int kind, int startY, int level, int slot, int phase) {
        try {
            if (kind != -1) return;
            createCount++;
            PathTask task = TaskFactory.createTask(4, kind ^ 0x66, level);
            task.prepare(0);
            task.startY = startY;
            task.phase = phase;
            task.slot = slot;
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e, "i.D(" + kind + ',' + startY + ',' + level + ',' + slot + ',' + phase + ')');
        }
    }


    final void onUpdate(int arg1, int arg2, int arg3, int arg4, int arg5) {
        try {
            onEventCount++;

        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e, "i.VA(" + arg1 + ',' + arg2 + ',' + arg3 + ',' + arg4 + ',' + arg5 + ')');
        }
    }


    /**
     * Advances by ticks using the current velocities. Setting started makes later computeVelocity
     * calls keep the current point and launch speed.
     */
    final void advance(int marker, int ticks) {
        try {
            started = true;
            posY += ticks * velX;
            if (launchAngle == -1) {
                posZ += vertSpeed * ticks;
            } else {
                // Constant-acceleration step: z += v·t + ½·a·t², then v += a·t. Example: ticks 2,
                // vertSpeed -4 and accel 1 change posZ by 2 - 8 = -6 and leave vertSpeed at -2.
                posZ += ticks * (ticks * (accel * 0.5)) + ticks * vertSpeed;
                vertSpeed += ticks * accel;
            }
            posX += velY * ticks;
            // 325.949 × 2π ≈ 2048, so after the mask a full turn maps onto 0 to 2047; the extra
            // 1024 turns the heading by half a turn.
            heading = (int) (Math.atan2(velX, velY) * 325.949) - -1024 & 0x7ff;
            getLevelCount++;
            pitch = (int) (325.949 * Math.atan2(vertSpeed, horizSpeed)) & 0x7ff;
            if (frames != null) {
                frameElapsed += ticks;
                // Consumes whole frame durations from the elapsed ticks. Past the last frame the
                // index steps back by loopOffset, and an out-of-range result restarts at 0.
                // Example: durations [4, 4] with 5 elapsed leave elapsed 1 and currentIndex 1.
                while (frames.durations[currentIndex] < frameElapsed) {
                    frameElapsed -= frames.durations[currentIndex];
                    currentIndex++;
                    if (~currentIndex <= ~frames.frameList.length) {
                        currentIndex -= frames.loopOffset;
                        if (currentIndex < 0 || frames.frameList.length <= currentIndex) currentIndex = 0;
                    }
                    // Next index is current + 1, stepped back by loopOffset past the end, or -1
                    // when still out of range.
                    nextIndex = currentIndex - -1;
                    if (frames.frameList.length <= nextIndex) {
                        nextIndex -= frames.loopOffset;
                        if (nextIndex < 0 || ~frames.frameList.length >= ~nextIndex) {
                            nextIndex = -1;
                        }
                    }
                }
            }
            if (marker == -9406) {
                return;
            }
            delayTicks = -35;
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e, "i.G(" + marker + ',' + ticks + ')');
        }
    }


    /**
     * Aims at the target so that it is reached after the remaining frames. Before the first
     * advance, it also places the projectile initialSpeed units from the start toward the target
     * on the horizontal plane. A target on the start point makes length 0, and the double division
     * yields NaN rather than throwing.
     */
    final void computeVelocity(int targetX, boolean arc, int delay, int targetZ, int targetY) {
        try {
            computeCount++;
            if (!started) {
                double dx = targetX - startX;
                double dz = -startY + targetY;
                double length = Math.sqrt(dx * dx + dz * dz);
                posX = initialSpeed * dx / length + startX;
                posZ = startZ;
                posY = startY + dz * initialSpeed / length;
            }
            // Remaining steps: totalFrames + 1 - delay. Example: totalFrames 50 and delay 10 give
            // 41.
            double dist = -delay + (1 + totalFrames);
            velX = (targetY - posY) / dist;
            velY = (targetX - posX) / dist;
            horizSpeed = Math.sqrt(velX * velX + velY * velY);
            // Without arc, vertical speed and acceleration keep their previous values.
            if (!arc) return;
            if (~launchAngle == 0) {
                vertSpeed = (-posZ + targetZ) / dist;
            } else {
                if (!started) {
                    // launchAngle becomes radians at 0.02454369 per unit, which is 256 units per
                    // turn.
                    vertSpeed = -horizSpeed * Math.tan(0.02454369 * launchAngle);
                }
                // Solves targetZ = posZ + v·d + ½·a·d² for a. Example: posZ 0, targetZ 0, v -4 and
                // d 40 give a = 2 × 160 / 1600 = 0.2.
                accel = 2.0 * (targetZ - posZ - vertSpeed * dist) / (dist * dist);
            }
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e, "i.E(" + targetX + ',' + arc + ',' + delay + ',' + targetZ + ',' + targetY + ')');
        }
    }


    final void pickAndProject(int arg1, int arg2, int arg3, int arg4, int arg5, int arg6, int arg7, int arg8, long stamp, int flags, DrawContext context) {
        try {
            eventCount++;
            RenderModel model = createFrame(1);
            // When no model is built, nothing is projected and the stored minimum Y is unchanged.
            if (model == null) return;
            model.pickAndProject(arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8, stamp, flags, callback);
            resultValue = model.getMinY();
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e, "i.B(" + arg1 + ',' + arg2 + ',' + arg3 + ',' + arg4 + ',' + arg5 + ',' + arg6 + ',' + arg7 + ',' + arg8 + ',' + stamp + ',' + flags + ',' + (context != null ? "{...}" : "null") + ')');
        }
    }


    final int getMinY() {
        try {
            getResultCount++;
            return resultValue;
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e, "i.V(" + ')');
        }
    }


    /**
     * Stores launch parameters only; the position is set later by computeVelocity. The model
     * definition's textureId selects the frame sequence.
     */
    Projectile(int modelId, int spot, int startY, int startX, int startZ, int slot, int totalFrames, int launchAngle, int initialSpeed, int delay, int extra) {
        try {
            this.initialSpeed = initialSpeed;
            started = false;
            this.startZ = startZ;
            this.modelId = modelId;
            this.startX = startX;
            this.startY = startY;
            slotIndex = slot;
            this.totalFrames = totalFrames;
            delayTicks = delay;
            this.extra = extra;
            spotId = spot;
            this.launchAngle = launchAngle;
            int textureId = DefinitionTable.getDefinition(this.modelId, (byte) 120).textureId;
            if (~textureId != 0) {
                frames = TerrainRenderer2.loadModel((byte) 89, textureId);
            } else {
                frames = null;
            }
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e, "i.<init>(" + modelId + ',' + spot + ',' + startY + ',' + startX + ',' + startZ + ',' + slot + ',' + totalFrames + ',' + launchAngle + ',' + initialSpeed + ',' + delay + ',' + extra + ')');
        }
    }


    /**
     * Builds the model for currentIndex, frameElapsed and nextIndex, then tilts it by pitch.
     * Returns null when the decoder builds no model.
     */
    private final RenderModel createFrame(int mode) {
        try {
            frameCreateCount++;
            ModelDecoder decoder = DefinitionTable.getDefinition(modelId, (byte) 124);
            if (mode != 1) createFrame(-100);
            RenderModel model = decoder.buildModel(currentIndex, frameElapsed, false, nextIndex);
            if (model == null) return null;
            model.rotateX(pitch);
            return model;
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e, "i.C(" + mode + ')');
        }
    }


}
