/*
 * Generates rows of cellular (Worley-style) noise for a sprite filter, alongside shared statics
 * and small static helpers. readState loads one setting at a time from a packet. clearSubFilters
 * then builds the permutation table and the seeded feature-point offsets. getMonoPixels uses both
 * to fill a row by searching the 3x3 cells around each pixel, keeping the four smallest distances
 * in static fields of other classes. The other static methods expand placeholder text, send a
 * pooled name key, trim the entity cache and null out the statics.
 */
import java.util.Random;

final class ClipLeft extends SpriteFilter {
    static EntityCache cache;
    static int tickCount;
    static int[] offsets;
    /**
     * Seeds both the permutation table and the offset Random; a new value takes effect only after
     * clearSubFilters rebuilds them.
     */
    private int seed;
    /**
     * Output selector read by getMonoPixels: which of the four smallest distances, or the gap
     * between the first two, becomes the pixel.
     */
    private int mode;
    /**
     * Distance metric selector for getMonoPixels; 1 is the default.
     */
    private int filterType;
    /**
     * Per-column values that getMonoPixels multiplies by scale to get each pixel's x coordinate,
     * read for every column below TextureLimits.limit.
     */
    static int[] lookup;
    /**
     * updateCalls and the other *Calls fields are only incremented by the methods below.
     */
    static int updateCalls;
    static int renderCalls;
    /**
     * Both the multiplier on the column lookup and the period after which grid columns wrap.
     */
    private int scale;
    static ItemStack[] tiles;
    /**
     * Both the multiplier on the row's table value and the period after which grid rows wrap.
     */
    private int amplitude;
    /**
     * Permutation from GameState.createPermutation, indexed by masked cell coordinates and read
     * back masked to 0..255.
     */
    private byte[] noiseTable;
    static String continueLabel;
    static ArchiveCache buffer;
    /**
     * Bound passed to randomInRange for every offset; zero or less leaves all offsets at zero.
     */
    private int range;
    static int smoothCalls;
    static int decodeCalls;
    /**
     * 512 shorts read as 256 x/y pairs: the offset of a cell's feature point from its corner, in
     * 4096-unit fixed point.
     */
    private short[] shortNoise;
    static int checkCalls;
    static int resetCalls;
    static int drawCalls;
    static String loadedMessage;
    static int initCalls;
    static int loadCalls;

    // Cellular noise: for every pixel of the row the four smallest feature point distances are kept.
    final int[] getMonoPixels(int guard, int row) {
        boolean debugFlag = client.debugFlag;
        try {
            ++smoothCalls;
            if(guard != 0) {
                releaseResources(-87);
            }

            // The row is recomputed only when the buffer reports dirty; otherwise the pixels come
            // back as the buffer holds them.
            int[] pixels = super.alphaBuffer.getPixels((byte)-62, row);
            if(super.alphaBuffer.dirty) {
                // Coordinates are 12-bit fixed point: every shift count in this method has low
                // five bits, the only ones Java uses, equal to 12. One cell therefore spans 4096
                // units, and the 2048 centres the sample within a cell. A table value of 1000 with
                // amplitude 5 gives baseY 7048 and cellY 1.
                int baseY = 2048 + this.amplitude * TrigTables.sineTable[row];
                int cellY = baseY >> -760058068;
                // Grid rows run from cellY-1 to cellY+1 and columns likewise, so each pixel checks
                // its own cell and the eight around it.
                int lastCellY = cellY + 1;
                int x = 0;
                // With the debug flag set every loop runs its body once before the first bound check.
                if(debugFlag || x < TextureLimits.limit) {
                    do {
                        // Reset the four running minima for this pixel: nearestDistance is the
                        // smallest, then pendingCount, updateTicks and loopCount. They are static
                        // fields, so every caller shares them.
                        LoopState.loopCount = Integer.MAX_VALUE;
                        UpdateTimer.updateTicks = Integer.MAX_VALUE;
                        PendingQueue.pendingCount = Integer.MAX_VALUE;
                        PendingQueue.nearestDistance = Integer.MAX_VALUE;
                        // Subtracting a negation adds, so baseX is 2048 plus scale times the
                        // column's lookup value.
                        int baseX = 2048 - -(this.scale * lookup[x]);
                        int cellX = baseX >> -507197492;
                        int lastCellX = 1 + cellX;
                        int gridY = -1 + cellY;
                        if(debugFlag || gridY <= lastCellY) {
                            do {
                                // A row at or past amplitude is pulled back by one period before
                                // hashing, so the noise repeats vertically. The permutation entry
                                // for the row becomes the hash that the column is added to.
                                int rowHash = this.noiseTable[255 & (gridY >= this.amplitude?gridY - this.amplitude:gridY)] & 255;
                                int gridX = -1 + cellX;
                                if(debugFlag || gridX <= lastCellX) {
                                    do {
                                        // ~scale >= ~gridX holds exactly when gridX >= scale, so
                                        // columns wrap by scale in the same way. Because + binds
                                        // tighter than &, the wrapped column and rowHash are
                                        // summed before masking. Doubling selects a pair: offset
                                        // holds the x part and offset+1 the y part.
                                        int offset = 2 * (this.noiseTable[255 & (~this.scale >= ~gridX?gridX + -this.scale:gridX) + rowHash] & 255);
                                        // dx and dy run from the feature point, which is the cell
                                        // corner (gridX*4096, gridY*4096) plus its noise offsets,
                                        // to the sample point.
                                        int dx = baseX - this.shortNoise[offset++] - (gridX << -1009863412);
                                        int dy = -this.shortNoise[offset] - ((gridY << 808723404) - baseY);
                                        int type = this.filterType;
                                        if(type == 2 && debugFlag) {
                                            type = 1;
                                        }

                                        // With the debug flag set each distance stage falls through into the next one.
                                        int distance;
                                        // Metrics: 1 squared length shifted down by 12, 3 the
                                        // larger absolute axis, 4 the squared sum of per-axis
                                        // square roots, 5 the fourth root of the squared length, 2
                                        // the sum of absolute axes, otherwise the straight length.
                                        // A point 4096 away along x gives 4096 under all six.
                                        switch(type) {
                                            case 1:
                                                distance = dx * dx - -(dy * dy) >> -1505580244;
                                                if(!debugFlag) {
                                                    break;
                                                }
                                            case 3:
                                                dx = dx >= 0?dx:-dx;
                                                dy = ~dy <= -1?dy:-dy;
                                                distance = dx > dy?dx:dy;
                                                if(!debugFlag) {
                                                    break;
                                                }
                                            case 4:
                                                dx = (int)(Math.sqrt(Math.abs(dx) / 4096.0F) * 4096.0D);
                                                dy = (int)(4096.0D * Math.sqrt(Math.abs(dy) / 4096.0F));
                                                int sum = dy + dx;
                                                distance = sum * sum >> -1461773428;
                                                if(!debugFlag) {
                                                    break;
                                                }
                                            case 5:
                                                dy *= dy;
                                                dx *= dx;
                                                distance = (int)(Math.sqrt(Math.sqrt((dx - -dy) / 1.6777216E7F)) * 4096.0D);
                                                if(!debugFlag) {
                                                    break;
                                                }
                                            case 2:
                                                distance = (~dy > -1?-dy:dy) + (~dx > -1?-dx:dx);
                                                if(debugFlag) {
                                                    distance = (int)(Math.sqrt((dy * dy + dx * dx) / 1.6777216E7F) * 4096.0D);
                                                }
                                                break;
                                            default:
                                                distance = (int)(Math.sqrt((dy * dy + dx * dx) / 1.6777216E7F) * 4096.0D);
                                        }

                                        insert: {
                                            // Without the debug flag, this keeps the four smallest
                                            // distances sorted. A new smallest pushes the others
                                            // down one place; otherwise the distance takes the
                                            // first of places two to four that it beats, and the
                                            // old fourth is dropped. Feeding 300, 100, 200 leaves
                                            // 100, 200, 300 and MAX_VALUE.
                                            if(PendingQueue.nearestDistance > distance) {
                                                LoopState.loopCount = UpdateTimer.updateTicks;
                                                UpdateTimer.updateTicks = PendingQueue.pendingCount;
                                                PendingQueue.pendingCount = PendingQueue.nearestDistance;
                                                PendingQueue.nearestDistance = distance;
                                                if(!debugFlag) {
                                                    break insert;
                                                }
                                            }

                                            if(distance < PendingQueue.pendingCount) {
                                                LoopState.loopCount = UpdateTimer.updateTicks;
                                                UpdateTimer.updateTicks = PendingQueue.pendingCount;
                                                PendingQueue.pendingCount = distance;
                                                if(!debugFlag) {
                                                    break insert;
                                                }
                                            }

                                            // Not below the third place means only the fourth can
                                            // change; the else branch inserts at third and moves
                                            // the old third down.
                                            if(UpdateTimer.updateTicks <= distance) {
                                                if(distance < LoopState.loopCount) {
                                                    LoopState.loopCount = distance;
                                                    if(debugFlag) {
                                                        LoopState.loopCount = UpdateTimer.updateTicks;
                                                        UpdateTimer.updateTicks = distance;
                                                    }
                                                }
                                            } else {
                                                LoopState.loopCount = UpdateTimer.updateTicks;
                                                UpdateTimer.updateTicks = distance;
                                            }
                                        }

                                        ++gridX;
                                    } while(gridX <= lastCellX);
                                }

                                ++gridY;
                            } while(gridY <= lastCellY);
                        }

                        int outputMode = this.mode;
                        if(outputMode == 2 && debugFlag) {
                            outputMode = 0;
                        }

                        // Mode 0 outputs the smallest distance, 1 the second, 3 the third, 4 the
                        // fourth, and 2 the gap between second and smallest. Any other mode leaves
                        // the pixel untouched.
                        switch(outputMode) {
                            case 2:
                                pixels[x] = -PendingQueue.nearestDistance + PendingQueue.pendingCount;
                                break;
                            case 0:
                                pixels[x] = PendingQueue.nearestDistance;
                                if(!debugFlag) {
                                    break;
                                }
                            case 1:
                                pixels[x] = PendingQueue.pendingCount;
                                if(!debugFlag) {
                                    break;
                                }
                            case 3:
                                pixels[x] = UpdateTimer.updateTicks;
                                if(!debugFlag) {
                                    break;
                                }
                            case 4:
                                pixels[x] = LoopState.loopCount;
                                if(debugFlag) {
                                    pixels[x] = -PendingQueue.nearestDistance + PendingQueue.pendingCount;
                                }
                        }

                        ++x;
                    } while(x < TextureLimits.limit);
                }
            }

            return pixels;
        } catch(RuntimeException e) {
            // Failures are rethrown wrapped with a tag holding the arguments. Every method here
            // does the same, printing object arguments only as {...} or null.
            throw PacketBuffer.wrapException(e, "bh.H(" + guard + ',' + row + ')');
        }
    }

    /**
     * Refills shortNoise from a Random seeded with seed, so the same seed always gives the same
     * feature points. When range is zero or less, the fresh array stays all zero and every point
     * sits on its cell corner.
     */
    private final void fillNoise(byte guard) {
        try {
            ++initCalls;
            if(guard != 32) {
                expandPlaceholders(null, null, 51);
            }

            Random random = new Random((long)this.seed);
            this.shortNoise = new short[512];
            if(this.range > 0) {
                for(int i = 0; i < 512; ++i) {
                    this.shortNoise[i] = (short)RandomUtil.randomInRange(random, (byte)-46, this.range);
                }
            }
        } catch(RuntimeException e) {
            throw PacketBuffer.wrapException(e, "bh.J(" + guard + ')');
        }
    }

    /**
     * Rebuilds the permutation and then the offsets from the current seed and range. getMonoPixels
     * only reads these tables, so changed settings show up in the noise only after this runs.
     */
    final void clearSubFilters(byte guard) {
        try {
            ++resetCalls;
            this.noiseTable = GameState.createPermutation(true, this.seed);
            this.fillNoise((byte)32);
            if(guard != -125) {
                expandPlaceholders(null, null, -93);
            }
        } catch(RuntimeException e) {
            throw PacketBuffer.wrapException(e, "bh.N(" + guard + ')');
        }
    }

    /**
     * With the expected guard, returns the low eight bits, from 0 to 255; 300 gives 44 and -1
     * gives 255. Any other guard returns -49.
     */
    static final int clampByte(int guard, int value) {
        try {
            ++checkCalls;
            if(guard != -760058068) {
                return -49;
            } else {
                return value & 255;
            }
        } catch(RuntimeException e) {
            throw PacketBuffer.wrapException(e, "bh.F(" + guard + ',' + value + ')');
        }
    }

    /**
     * Trims the shared entity cache by value; renderCalls counts only calls whose guard exceeds
     * 51.
     */
    static final void flushBuffer(int guard, int value) {
        try {
            cache.trim(value, (byte)108);
            if(guard > 51) {
                ++renderCalls;
            }
        } catch(RuntimeException e) {
            throw PacketBuffer.wrapException(e, "bh.E(" + guard + ',' + value + ')');
        }
    }

    /**
     * Drops the static references so their objects can be reclaimed; lookup ends null whatever the
     * guard, and counters keep their values.
     */
    public static void clearStatics(int guard) {
        try {
            tiles = null;
            offsets = null;
            loadedMessage = null;
            if(guard != 1) {
                lookup = null;
            }

            cache = null;
            lookup = null;
            continueLabel = null;
            buffer = null;
        } catch(RuntimeException e) {
            throw PacketBuffer.wrapException(e, "bh.I(" + guard + ')');
        }
    }

    /**
     * Reads the one setting chosen by index. 0 sets scale and amplitude together, 1 seed, 2 range
     * via readUShortAlt, 3 mode, 4 filterType, 5 scale, 6 amplitude. Any other index reads nothing
     * from the packet.
     */
    final void readState(PacketBuffer packet, byte guard, int index) {
        boolean debugFlag = client.debugFlag;
        try {
            int field = index;
            if(field == 6 && debugFlag) {
                field = 0;
            }

            // With the debug flag set each field read falls through into the next one.
            switch(field) {
                case 6:
                    this.amplitude = packet.readUByte(-114);
                    break;
                case 0:
                    // One value sets both periods and multipliers, so rows and columns tile alike.
                    this.scale = this.amplitude = packet.readUByte(guard ^ 0x75);
                    if(!debugFlag) {
                        break;
                    }
                case 1:
                    this.seed = packet.readUByte(-60);
                    if(!debugFlag) {
                        break;
                    }
                case 2:
                    this.range = packet.readUShortAlt(-38);
                    if(!debugFlag) {
                        break;
                    }
                case 3:
                    this.mode = packet.readUByte(-100);
                    if(!debugFlag) {
                        break;
                    }
                case 4:
                    this.filterType = packet.readUByte(-60);
                    if(!debugFlag) {
                        break;
                    }
                case 5:
                    this.scale = packet.readUByte(-60);
                    if(debugFlag) {
                        this.amplitude = packet.readUByte(-114);
                    }
            }

            if(guard != -19) {
                expandPlaceholders(null, null, 42);
            }

            ++updateCalls;
        } catch(RuntimeException e) {
            throw PacketBuffer.wrapException(e, "bh.A(" + (packet != null ? "{...}" : "null") + ',' + guard + ',' + index + ')');
        }
    }

    /**
     * Scans the name pool from start for the name's hash, stopping at a matching key, an empty
     * slot or the end. On a match it counts a packet and writes byte 122 and then the key to the
     * outgoing buffer. A zero hash, an empty slot or the end sends nothing.
     */
    static final void sendMessage(String name, int start) {
        boolean debugFlag = client.debugFlag;
        try {
            ++drawCalls;
            if(NameEntry.entryPool != null) {
                int index = start;
                long hash = TextUtil.hashName(name, (byte)99);
                // ~hash != -1L is hash != 0, so a name hashing to zero is skipped.
                if(~hash != -1L) {
                    // ~length < ~index is index < length. With the debug flag set, the key test is
                    // ignored, so the scan runs to an empty slot or the end and sends nothing.
                    for(; ~NameEntry.entryPool.length < ~index && NameEntry.entryPool[index] != null && (((NameEntry)NameEntry.entryPool[index]).key != hash || debugFlag); ++index) {
                        ;
                    }

                    if(index >= NameEntry.entryPool.length || NameEntry.entryPool[index] == null) {
                        return;
                    }

                    ++NetStats.packetsSent;
                    ViewportManager.sceneCache.writeByte(122, -136478397);
                    ((PacketBuffer)ViewportManager.sceneCache).writeLong(((NameEntry)NameEntry.entryPool[index]).key, (byte)125);
                }
            }
        } catch(RuntimeException e) {
            throw PacketBuffer.wrapException(e, "bh.D(" + (name != null ? "{...}" : "null") + ',' + start + ')');
        }
    }

    /**
     * Replaces %1 to %5 with formatted script values 0 to 4 for the context, then %dns with the
     * world's host. Text with no % is returned unchanged, and null text ends in a wrapped
     * exception. A guard other than -9255 also drops the shared cache first.
     */
    static final String expandPlaceholders(ScriptContext context, String text, int guard) {
        boolean debugFlag = client.debugFlag;
        try {
            ++decodeCalls;
            if(guard != -9255) {
                cache = null;
            }

            // ~x == 0 is x == -1, so no % found.
            if(~text.indexOf("%") == 0) {
                return text;
            } else {
                int index;
                // Each loop repeats until its token is gone, so "%1 and %1" gets two replacements;
                // with the debug flag set, each body runs once. Tokens are handled in order, so a
                // value containing a later token gets expanded as well.
                do {
                    index = text.indexOf("%1");
                    if(~index == 0) {
                        break;
                    }

                    text = String.valueOf(text.substring(0, index)) + ValueFormatter.formatValue((byte)115, ScriptEvaluator.computeScriptValue((byte)116, context, 0)) + text.substring(index + 2);
                } while(!debugFlag);

                do {
                    index = text.indexOf("%2");
                    if(~index == 0) {
                        break;
                    }

                    text = String.valueOf(text.substring(0, index)) + ValueFormatter.formatValue((byte)115, ScriptEvaluator.computeScriptValue((byte)126, context, 1)) + text.substring(index + 2);
                } while(!debugFlag);

                do {
                    index = text.indexOf("%3");
                    if(~index == 0) {
                        break;
                    }

                    text = String.valueOf(text.substring(0, index)) + ValueFormatter.formatValue((byte)115, ScriptEvaluator.computeScriptValue((byte)116, context, 2)) + text.substring(index + 2);
                } while(!debugFlag);

                do {
                    index = text.indexOf("%4");
                    if(index == -1) {
                        break;
                    }

                    text = String.valueOf(text.substring(0, index)) + ValueFormatter.formatValue((byte)115, ScriptEvaluator.computeScriptValue((byte)127, context, 3)) + text.substring(index + 2);
                } while(!debugFlag);

                do {
                    index = text.indexOf("%5");
                    if(~index == 0) {
                        break;
                    }

                    text = String.valueOf(text.substring(0, index)) + ValueFormatter.formatValue((byte)115, ScriptEvaluator.computeScriptValue((byte)121, context, 4)) + text.substring(index + 2);
                } while(!debugFlag);

                do {
                    index = text.indexOf("%dns");
                    if(~index == 0) {
                        break;
                    }

                    // Host name of the current world, or its formatted address when no name is known.
                    String host = "";
                    if(GameState.currentWorld != null) {
                        if(GameState.currentWorld.hostName == null) {
                            host = SettingsLoader.formatAddress(126, GameState.currentWorld.address);
                            if(debugFlag) {
                                host = (String)GameState.currentWorld.hostName;
                            }
                        } else {
                            host = (String)GameState.currentWorld.hostName;
                        }
                    }

                    // The +4 skips the four characters of %dns.
                    text = String.valueOf(text.substring(0, index)) + host + text.substring(index + 4);
                } while(!debugFlag);

                return text;
            }
        } catch(RuntimeException e) {
            throw PacketBuffer.wrapException(e, "bh.G(" + (context != null ? "{...}" : "null") + ',' + (text != null ? "{...}" : "null") + ',' + guard + ')');
        }
    }

    /**
     * Defaults to the squared-length metric, output of second minus smallest, and 5 for both
     * periods. Until clearSubFilters runs, the zeroed tables make every cell pick the pair at
     * offset 0, which puts each point on its cell corner.
     */
    public ClipLeft() {
        super((byte)0, true);
        this.scale = 5;
        this.filterType = 1;
        this.shortNoise = new short[512];
        this.noiseTable = new byte[512];
        this.mode = 2;
        this.seed = 0;
        this.amplitude = 5;
        this.range = 2048;
    }

    /**
     * Releases the active resource manager. A guard of 116 or less also clears the statics through
     * clearStatics.
     */
    static final void releaseResources(int guard) {
        try {
            ++loadCalls;
            ResourceManager.active.release(-121);
            if(guard <= 116) {
                clearStatics(126);
            }
        } catch(RuntimeException e) {
            throw PacketBuffer.wrapException(e, "bh.B(" + guard + ')');
        }
    }

    static {
        // Initial static values; clearStatics nulls all of these except the two counters'
        // neighbours, which are primitives.
        offsets = new int[]{1, 4};
        cache = new EntityCache(64);
        continueLabel = "Continue";
        loadedMessage = "Loaded world list data";
        tiles = new ItemStack[4];
    }
}
