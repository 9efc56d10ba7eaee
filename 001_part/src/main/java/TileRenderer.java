/*
 * Turns a graph of SpriteFilter nodes into pixel data. Each build method sets shared static inputs
 * (LocDefinition's gamma table, SampleResampler.sourceRef, TerrainRenderer2.imageCache, the
 * BufferTables size) and allocates buffers on every filter in parts. It then reads rows from
 * layerA, and for alpha from layerB, clamps each channel to 0..255, maps it through
 * PixelTables.crcTable, packs it and finally releases the buffers. Filters are wired either by the
 * default constructor or decoded from a PacketBuffer, which also gathers the ids that
 * checkConditions tests for availability. Static helpers detach input listeners, set the current
 * widget context and flag redraw entries overlapping a rectangle.
 */
import java.awt.Component;

final class TileRenderer extends GameUiNode {
	/**
	 * Source of colour rows in every build method; a filter with hasAlpha set gives one mono row
	 * used for red, green and blue.
	 */
	private SpriteFilter layerA;
    /**
     * pixelCalls, checkCount2, drawCount2, renderCount, setCount, detachCount and buildCount are
     * each incremented once per call of one method below.
     */
    static int pixelCalls;
    static int checkCount2;
    static int lastMode;
    /**
     * Ids that checkConditions tests against the archive; empty when built by the default
     * constructor.
     */
    private int[] optionalIds;
    static int drawCount2;
    static int state = 0;
    static int renderCount;
    static int setCount;
    static int detachCount;
    static int buildCount;
    /**
     * buildPixelArrayAlpha takes its alpha values from this filter's rows.
     */
    private SpriteFilter layerB;
    /**
     * Ids that checkConditions requires provider.isReady to accept.
     */
    private int[] requiredIds;
    private SpriteFilter layerC;
    static int mode;
    /**
     * Every filter in the graph. Each build allocates buffers on all of them before reading rows
     * and releases them afterwards.
     */
    private SpriteFilter[] parts;
    
    /**
     * Removes the shared SceneObjectUpdater.pool as the component's key and focus listener, then
     * sets KeyboardState.lastKeyCode to -1.
     */
    static final void detachListeners(Component component, int check) {
        try {
            ++detachCount;
            component.removeKeyListener(SceneObjectUpdater.pool);
            if(check != 8175) {
                mode = 68;
            }
            component.removeFocusListener(SceneObjectUpdater.pool);
            KeyboardState.lastKeyCode = -1;
        } catch (RuntimeException e) {
            // Any runtime failure is rethrown through PacketBuffer.wrapException with text naming
            // the method and its arguments, with objects shown only as {...} or null. The other
            // methods here do the same.
            throw PacketBuffer.wrapException(e, "dj.G(" + ((component != null)?"{...}":"null") + ',' + check + ')');
        }
    }

    /**
     * Builds a width by height AlphaSprite, taking colour from layerA and alpha from layerB.
     * BufferTables and the filters get height before width here, the reverse of the other two
     * build methods.
     */
    final AlphaSprite buildPixelArrayAlpha(int width, ArchiveCache imageCache, ModelProvider sourceRef, double multiplier, byte check, boolean transpose, int height) {
        boolean debugFlag = client.debugFlag;

        try {
        	renderCount++;
            // throws ArithmeticException for some check values
            int guard = -69 / ((-14 - check) / 40);
            LocDefinition.buildGammaTable(-27, multiplier);
            SampleResampler.sourceRef = sourceRef;
            TerrainRenderer2.imageCache = imageCache;
            BufferTables.setBufferSize(height, -80, width);
            AlphaSprite sprite = new AlphaSprite(width, height);

            // with the debug flag set, every loop runs its first pass before testing its bound
            boolean firstPass = debugFlag;
            for(int i = 0; firstPass || i < this.parts.length; ++i) {
                firstPass = false;
                this.parts[i].allocateBuffers(height, width, (byte)101);
            }

            int offset = 0;
            firstPass = debugFlag;
            for(int y = 0; firstPass || y < height; ++y) {
                firstPass = false;
                if(transpose) {
                    // With transpose, each row starts at offset y and each pixel moves the offset
                    // on by height in total, so with height 4, row 1 writes to 1, 5, 9 and 13.
                    offset = y;
                }

                int[] redPixels;
                int[] greenPixels;
                int[] bluePixels;
                colour: {
                    // Labelled block: without hasAlpha the three colour rows are used and the
                    // block is left. With hasAlpha, or with debugFlag set, the mono row replaces
                    // all three.
                    if(!this.layerA.hasAlpha) {
                        int[][] colourPixels = this.layerA.getColourPixels(1, y);
                        greenPixels = colourPixels[1];
                        bluePixels = colourPixels[2];
                        redPixels = colourPixels[0];
                        if(!debugFlag) {
                            break colour;
                        }
                    }

                    int[] monoPixels = this.layerA.getMonoPixels(0, y);
                    greenPixels = monoPixels;
                    redPixels = monoPixels;
                    bluePixels = monoPixels;
                }

                int[] alphaPixels;
                // Alpha comes from layerB's mono row, or from channel 0 of its colour rows when
                // hasAlpha is clear; debugFlag switches that case to the mono row too.
                if(!this.layerB.hasAlpha) {
                    alphaPixels = this.layerB.getColourPixels(1, y)[0];
                    if(debugFlag) {
                        alphaPixels = this.layerB.getMonoPixels(0, y);
                    }
                } else {
                    alphaPixels = this.layerB.getMonoPixels(0, y);
                }

                firstPass = debugFlag;
                // x runs from width-1 down to 0 while offset rises, so without transpose each
                // stored row is in reverse x order.
                for(int x = width - 1; firstPass || x >= 0; --x) {
                    firstPass = false;
                    int redVal = redPixels[x] >> -189888444;
                    int greenVal = greenPixels[x] >> 2078962916;
                    // ~v < -256 holds exactly when v > 255 (~256 = -257), and ~v > -1 holds
                    // exactly when v < 0, so each channel is clamped into 0..255 before it indexes
                    // crcTable.
                    if((~redVal < -256)) {
                        redVal = 255;
                    }

                    int blueVal = bluePixels[x] >> -1453378460;
                    if((~greenVal < -256)) {
                        greenVal = 255;
                    }

                    if(redVal < 0) {
                        redVal = 0;
                    }

                    redVal = PixelTables.crcTable[redVal];
                    if((~greenVal > -1)) {
                        greenVal = 0;
                    }

                    greenVal = PixelTables.crcTable[greenVal];
                    if((~blueVal < -256)) {
                        blueVal = 255;
                    }

                    if(blueVal < 0) {
                        blueVal = 0;
                    }

                    blueVal = PixelTables.crcTable[blueVal];
                    int alphaVal = 0;
                    // Alpha is read only for pixels whose mapped colour isn't all zero; otherwise
                    // the packed value is 0.
                    if(redVal != 0 || greenVal != 0 || blueVal != 0) {
                        alphaVal = alphaPixels[x] >> 1183570884;
                        if((~alphaVal < -256)) {
                            alphaVal = 255;
                        }

                        if(alphaVal < 0) {
                            alphaVal = 0;
                        }
                    }

                    ((PixelSprite)sprite).pixels[offset++] = blueVal + (greenVal << 36523752) + (redVal << -1045584016) + (alphaVal << -1141705576);
                    if(transpose) {
                        offset += -1 + height;
                    }
                }
            }

            firstPass = debugFlag;
            for(int i = 0; firstPass || i < this.parts.length; ++i) {
                firstPass = false;
                // Releases the buffers allocated at the start, once the last row has been read.
                this.parts[i].releaseBuffers(80);
            }

            return sprite;
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e, "dj.F(" + width + ',' + ((imageCache != null)?"{...}":"null") + ',' + ((sourceRef != null)?"{...}":"null") + ',' + multiplier + ',' + check + ',' + transpose + ',' + height + ')');
        }
    }

    /**
     * Stores the archive as WidgetState.currentWidget; any check above -95 also sets lastMode to
     * -62.
     */
    static final void setContext(byte check, ArchiveCache context) {
        try {
            WidgetState.currentWidget = context;
            setCount++;
            if(check > -95) {
                lastMode = -62;
            }

        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e, "dj.C(" + check + ',' + ((context != null)?"{...}":"null") + ')');
        }
    }

    /**
     * Flags each of the first RenderState.cursor entries whose rectangle overlaps the one given.
     * Edges that only touch don't count: x 10 with width 5, against an entry starting at 15, fails
     * 15 > 15. Flags are only set here, never cleared.
     */
    static final void markOverlaps(int magic, int x, int width, int y, int height) {
        boolean debugFlag = client.debugFlag;

        try {
            // with the debug flag set, the first pass runs before the bound is tested
            boolean firstPass = debugFlag;
            for(int i = 0; firstPass || i < RenderState.cursor; ++i) {
                firstPass = false;
                // Entry i spans horizontally from Tracker.keyBuffer[i] to that plus
                // QuadCache.cacheSlots[i], and vertically from WorldMapRenderer.scratch[i] to that
                // plus IdCache.tempBuffer[i].
                if(x < QuadCache.cacheSlots[i] + Tracker.keyBuffer[i] && x + width > Tracker.keyBuffer[i] && y < WorldMapRenderer.scratch[i] + IdCache.tempBuffer[i] && y + height > WorldMapRenderer.scratch[i]) {
                    MonthNames.redrawFlags[i] = true;
                }
            }

            if(magic != 15527) {
                markOverlaps(-57, 84, -69, 52, 13);
            }

            ++drawCount2;
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e, "dj.E(" + magic + ',' + x + ',' + width + ',' + y + ',' + height + ')');
        }
    }

    /**
     * Returns a plain int array of width*height packed colour values with no alpha, built from
     * width rows of layerA with height pixels each.
     */
    final int[] buildPixelArray(int width, boolean clearRequired, ModelProvider sourceRef, double multiplier, ArchiveCache imageCache, boolean mirror, boolean transpose, int height) {
        boolean debugFlag = client.debugFlag;

        try {
        	LocDefinition.buildGammaTable(104, multiplier);
            SampleResampler.sourceRef = sourceRef;
            TerrainRenderer2.imageCache = imageCache;
            ++pixelCalls;
            BufferTables.setBufferSize(width, -52, height);
            int[] pixels = new int[height * width];

            // with the debug flag set, every loop runs its first pass before testing its bound
            boolean firstPass = debugFlag;
            for(int i = 0; firstPass || i < this.parts.length; ++i) {
                firstPass = false;
                this.parts[i].allocateBuffers(width, height, (byte)61);
            }

            if(clearRequired) {
                // Dropping requiredIds doesn't change the pixels this call returns.
                this.requiredIds = null;
            }

            int startY;
            int endY;
            int m;
            // mirror reads each row from index height-1 down to 0 instead of from 0 upward;
            // debugFlag also selects the reversed order.
            if(!mirror) {
                startY = 0;
                endY = height;
                m = 1;
                if(debugFlag) {
                    endY = -1;
                    m = -1;
                    startY = height + -1;
                }
            } else {
                endY = -1;
                m = -1;
                startY = height + -1;
            }

            int offset = 0;
            firstPass = debugFlag;
            for(int row = 0; firstPass || row < width; ++row) {
                firstPass = false;
                if(transpose) {
                    offset = row;
                }

                int[] redPixels;
                int[] greenPixels;
                int[] bluePixels;
                colour: {
                    // The test is the other way round from the other build methods but picks the
                    // same rows: mono when hasAlpha is set, colour otherwise, and with debugFlag
                    // the colour rows win.
                    if(this.layerA.hasAlpha) {
                        int[] monoPixels = this.layerA.getMonoPixels(0, row);
                        bluePixels = monoPixels;
                        greenPixels = monoPixels;
                        redPixels = monoPixels;
                        if(!debugFlag) {
                            break colour;
                        }
                    }

                    int[][] colourPixels = this.layerA.getColourPixels(1, row);
                    bluePixels = colourPixels[2];
                    greenPixels = colourPixels[1];
                    redPixels = colourPixels[0];
                }

                firstPass = debugFlag;
                // j != endY stops after the row's last index in either stepping direction.
                for(int j = startY; firstPass || j != endY; j += m) {
                    firstPass = false;
                    int greenVal = greenPixels[j] >> -1555138908;
                    if((~greenVal < -256)) {
                        greenVal = 255;
                    }

                    if(greenVal < 0) {
                        greenVal = 0;
                    }

                    greenVal = PixelTables.crcTable[greenVal];
                    int redVal = redPixels[j] >> -1749191164;
                    int blueVal = bluePixels[j] >> 1386844868;
                    if((~redVal < -256)) {
                        redVal = 255;
                    }

                    if((~redVal > -1)) {
                        redVal = 0;
                    }

                    if((~blueVal < -256)) {
                        blueVal = 255;
                    }

                    if(blueVal < 0) {
                        blueVal = 0;
                    }

                    blueVal = PixelTables.crcTable[blueVal];
                    redVal = PixelTables.crcTable[redVal];
                    // Only the three colour channels are packed here, with no alpha term.
                    pixels[offset++] = blueVal + (redVal << 187273168) + (greenVal << -199499896);
                    if(transpose) {
                        offset += -1 + height;
                    }
                }
            }

            firstPass = debugFlag;
            for(int i = 0; firstPass || i < this.parts.length; ++i) {
                firstPass = false;
                this.parts[i].releaseBuffers(22);
            }

            return pixels;
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e, "dj.B(" + width + ',' + clearRequired + ',' + ((sourceRef != null)?"{...}":"null") + ',' + multiplier + ',' + ((imageCache != null)?"{...}":"null") + ',' + mirror + ',' + transpose + ',' + height + ')');
        }
    }

    /**
     * Wires three fresh ScaledPixelFilter nodes with no links between them, each with outputColour
     * 1. The id arrays start empty, so checkConditions passes with no lookups.
     */
    public TileRenderer() {
        try {
            this.optionalIds = new int[0];
            this.requiredIds = new int[0];
            this.layerC = new ScaledPixelFilter(0);
            this.layerC.outputColour = 1;
            this.layerA = new ScaledPixelFilter();
            this.layerA.outputColour = 1;
            this.layerB = new ScaledPixelFilter();
            this.layerB.outputColour = 1;
            this.parts = new SpriteFilter[]{this.layerA, this.layerB, this.layerC};
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e, "dj.<init>(" + ')');
        }
    }

    /**
     * Decodes the graph in two passes. The first reads an unsigned byte count (0..255), each
     * filter and the byte indices of its inputs. The second links inputs only after every filter
     * exists, so a link may point to a later filter.
     */
    TileRenderer(PacketBuffer packetBuffer) {
        super();
        boolean debugFlag = client.debugFlag;

        try {
            int defaultOutputCount = 0;
            int outputColourCount = 0;
            int filterCount = packetBuffer.readUByte(-67);
            this.parts = new SpriteFilter[filterCount];
            int[][] filterLinks = new int[filterCount][];

            // with the debug flag set, every loop runs its first pass before testing its bound
            boolean firstPass = debugFlag;
            for(int filterIndex = 0; firstPass || filterIndex < filterCount; ++filterIndex) {
                firstPass = false;
                SpriteFilter filter = ClientState2.decodeFilter((byte)-95, packetBuffer);
                // These counts only size optionalIds and requiredIds; a filter whose value is 0 or
                // more is counted.
                if(filter.getDefaultOutput(255) >= 0) {
                    ++defaultOutputCount;
                }

                if(filter.getOutputColour((byte)-57) >= 0) {
                    ++outputColourCount;
                }

                int inputCount = filter.subFilters.length;
                filterLinks[filterIndex] = new int[inputCount];

                firstPass = debugFlag;
                for(int linkIndex = 0; firstPass || linkIndex < inputCount; ++linkIndex) {
                    firstPass = false;
                    // Input indices are kept here and not resolved yet; an index not below
                    // filterCount throws in the second pass, and the catch wraps it.
                    filterLinks[filterIndex][linkIndex] = packetBuffer.readUByte(-83);
                }

                this.parts[filterIndex] = filter;
            }

            this.requiredIds = new int[outputColourCount];
            int defaultIdx = 0;
            this.optionalIds = new int[defaultOutputCount];
            int optIdx = 0;

            firstPass = debugFlag;
            for(int filterIndex = 0; firstPass || filterIndex < filterCount; ++filterIndex) {
                firstPass = false;
                SpriteFilter filter = this.parts[filterIndex];
                int linkCount = filter.subFilters.length;

                firstPass = debugFlag;
                for(int i = 0; firstPass || i < linkCount; ++i) {
                    firstPass = false;
                    filter.subFilters[i] = this.parts[filterLinks[filterIndex][i]];
                }

                int defaultOutput = filter.getDefaultOutput(255);
                int outputColour = filter.getOutputColour((byte)-57);
                // ~d < -1 means d > 0, so a value of exactly 0 is counted above but not stored,
                // leaving a trailing 0: outputs 0 and 5 give optionalIds {5, 0}. Note that
                // defaultIdx fills requiredIds and optIdx fills optionalIds.
                if(~defaultOutput < -1) {
                	this.optionalIds[optIdx++] = defaultOutput;
                }

                if(outputColour > 0) {
                	this.requiredIds[defaultIdx++] = outputColour;
                }

                // Each link row is dropped once its links are set.
                filterLinks[filterIndex] = null;
            }

            // Three more bytes, read after all filters and links, pick which decoded filters serve
            // as layerA, layerB and layerC.
            this.layerA = this.parts[packetBuffer.readUByte(-79)];
            this.layerB = this.parts[packetBuffer.readUByte(-97)];
            this.layerC = this.parts[packetBuffer.readUByte(-120)];
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e, "dj.<init>(" + ((packetBuffer != null)?"{...}":"null") + ')');
        }
    }

    /**
     * Same row processing as buildPixelArray without mirroring, written into a new PixelSprite
     * created with height then width; x runs forward until it equals height.
     */
    final PixelSprite buildPixelBuffer(double multiplier, int width, ModelProvider sourceRef, int height, boolean transpose, byte check, ArchiveCache imageCache) {
        boolean debugFlag = client.debugFlag;

        try {
        	LocDefinition.buildGammaTable(114, multiplier);
            SampleResampler.sourceRef = sourceRef;
            TerrainRenderer2.imageCache = imageCache;
            ++buildCount;
            BufferTables.setBufferSize(width, -121, height);
            PixelSprite pixelSprite = new PixelSprite(height, width);

            // with the debug flag set, every loop runs its first pass before testing its bound
            boolean firstPass = debugFlag;
            for(int i = 0; firstPass || i < this.parts.length; ++i) {
                firstPass = false;
                this.parts[i].allocateBuffers(width, height, (byte)56);
            }

            int offset = 0;
            firstPass = debugFlag;
            for(int row = 0; firstPass || row < width; ++row) {
                firstPass = false;
                if(transpose) {
                    offset = row;
                }

                int[] redPixels;
                int[] greenPixels;
                int[] bluePixels;
                colour: {
                    if(!this.layerA.hasAlpha) {
                        int[][] colourPixels = this.layerA.getColourPixels(1, row);
                        redPixels = colourPixels[0];
                        bluePixels = colourPixels[2];
                        greenPixels = colourPixels[1];
                        if(!debugFlag) {
                            break colour;
                        }
                    }

                    int[] monoPixels = this.layerA.getMonoPixels(0, row);
                    greenPixels = monoPixels;
                    redPixels = monoPixels;
                    bluePixels = monoPixels;
                }

                firstPass = debugFlag;
                for(int x = 0; firstPass || x != height; ++x) {
                    firstPass = false;
                    int redVal = redPixels[x] >> 105982788;
                    if((~redVal < -256)) {
                        redVal = 255;
                    }

                    int greenVal = greenPixels[x] >> -1554793020;
                    if((~redVal > -1)) {
                        redVal = 0;
                    }

                    if(greenVal > 255) {
                        greenVal = 255;
                    }

                    if(greenVal < 0) {
                        greenVal = 0;
                    }

                    greenVal = PixelTables.crcTable[greenVal];
                    redVal = PixelTables.crcTable[redVal];
                    int blueVal = bluePixels[x] >> -829660;
                    if((~blueVal < -256)) {
                        blueVal = 255;
                    }

                    if((~blueVal > -1)) {
                        blueVal = 0;
                    }

                    blueVal = PixelTables.crcTable[blueVal];
                    pixelSprite.pixels[offset++] = blueVal + (redVal << -6909552) + (greenVal << 1744671176);
                    if(transpose) {
                        offset += -1 + height;
                    }
                }
            }

            if(check > -77) {
                this.parts = null;
            }

            firstPass = debugFlag;
            for(int i = 0; firstPass || i < this.parts.length; ++i) {
                firstPass = false;
                this.parts[i].releaseBuffers(23);
            }

            return pixelSprite;
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e, "dj.A(" + multiplier + ',' + width + ',' + ((sourceRef != null)?"{...}":"null") + ',' + height + ',' + transpose + ',' + check + ',' + ((imageCache != null)?"{...}":"null") + ')');
        }
    }

    /**
     * Returns false unless conditionId is -13722. Otherwise it requires every optional id and
     * every required id to be available, stopping at the first miss; empty id arrays pass.
     */
    final boolean checkConditions(ModelProvider provider, int conditionId, ArchiveCache archive) {
        boolean debugFlag = client.debugFlag;

        try {
            ++checkCount2;
            if(conditionId != -13722) {
                return false;
            }

            // with the debug flag set, every loop runs its first pass before testing its bound
            boolean firstPass;
            optional: {
                // With LoadState.archiveIndex at 0 or below, each optional id is tested as a
                // loaded group; otherwise as an entry within that archive index.
                if(LoadState.archiveIndex <= 0) {
                    firstPass = debugFlag;
                    for(int i = 0; firstPass || i < this.optionalIds.length; ++i) {
                        firstPass = false;
                        if(!archive.isGroupLoaded((byte)31, this.optionalIds[i])) {
                            return false;
                        }
                    }

                    if(!debugFlag) {
                        break optional;
                    }
                }

                firstPass = debugFlag;
                for(int i = 0; firstPass || i < this.optionalIds.length; ++i) {
                    firstPass = false;
                    if(!archive.isEntryAvailable(this.optionalIds[i], (byte)96, LoadState.archiveIndex)) {
                        return false;
                    }
                }
            }

            firstPass = debugFlag;
            // Required ids are checked against the provider only after all optional ids pass.
            for(int i = 0; firstPass || i < this.requiredIds.length; ++i) {
                firstPass = false;
                if(!provider.isReady(true, this.requiredIds[i])) {
                    return false;
                }
            }

            return true;
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e, "dj.D(" + ((provider != null)?"{...}":"null") + ',' + conditionId + ',' + ((archive != null)?"{...}":"null") + ')');
        }
    }


}
