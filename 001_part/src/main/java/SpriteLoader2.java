/*
 * Loads a square image for spriteId on demand and turns one row at a time into three channel
 * arrays in the colour buffer inherited from SpriteFilter. Static helpers alongside it: decode a
 * packed sprite archive into shared static tables; record a target widget and an origin point;
 * detach the FileStore.instance input listeners; store two ArchiveCache references; and look up a
 * widget's child. For an instance, readState sets spriteId from opcode 0, and getColourPixels
 * calls ensureImage, which loads pixels the first time a dirty slot is filled. releaseBuffers
 * drops the pixels, so the next fill loads them again. Every method rethrows a RuntimeException
 * through PacketBuffer.wrapException with its tag and arguments.
 */
import java.awt.Component;

/**
 * pixels stays null until ensureImage loads it. A spriteId of -1 means there is nothing to load:
 * ensureImage then returns false, and getColourPixels returns its slot untouched.
 */
final class SpriteLoader2 extends SpriteFilter {
    /**
     * Holds spriteSize * spriteSize packed ints, row after row, whose low three bytes
     * getColourPixels splits into channels.
     */
    private int[] pixels;
    static int outputColourCount;
    static int[] sharedBuffer;
    static int ensureImageCount;
    static int spareCount;
    private int baseSize;
    static Loadable loader;
    static int drawCount;
    static int hookCount;
    static String loadingMessage = "Loading wordpack - ";
    static int lookupCount;
    static int listenerCount;
    static int stateCount;
    static int setCount;
    private int spriteId = -1;
    static int decodeCount;
    /**
     * Edge length of the loaded image, 64 or 128 as chosen by ensureImage; baseSize gets the same
     * value and drives the vertical scaling.
     */
    private int spriteSize;
    static int releaseBuffersCount;

    /**
     * Does nothing while a target is already set or TargetLock.active is true, or when target is
     * null or WidgetLookup.find has no entry for it. Otherwise it stores target, its entry and the
     * origin x, y in shared static fields, clears TargetFlags.confirmed and restarts
     * TargetProgress.step at 0.
     */
    static final void startLoad(int check, InterfaceDefinition target, int x, int y) {
        try {
            ++setCount;
            if (ActiveTarget.widget != null || TargetLock.active) {
                return;
            }

            if (target == null || WidgetLookup.find(128, target) == null) {
                return;
            }

            ActiveTarget.widget = target;
            // throws ArithmeticException for check values from -30 to 56
            int guard = 87 % ((check - 13) / 44);
            ActiveTarget.entry = WidgetLookup.find(128, target);
            TargetFlags.confirmed = false;
            TargetOriginX.value = x;
            TargetOriginY.value = y;
            TargetProgress.step = 0;
        } catch (RuntimeException exception) {
            throw PacketBuffer.wrapException(exception, "mh.B(" + check + ',' + (target != null?"{...}":"null") + ',' + x + ',' + y + ')');
        }
    }

    /**
     * Only opcode 0 carries data here: it reads an unsigned short into spriteId. Any other opcode
     * reads nothing and leaves the buffer position where it was.
     */
    final void readState(PacketBuffer buffer, byte check, int opcode) {
        try {
            if(check != -19) {
                this.decodeSprites((byte)-91, (byte[])null);
            }

            ++stateCount;
            if(opcode != 0) {
                return;
            }

            this.spriteId = buffer.readUShortAlt(-128);
        } catch (RuntimeException exception) {
            throw PacketBuffer.wrapException(exception, "mh.A(" + (buffer != null?"{...}":"null") + ',' + check + ',' + opcode + ')');
        }
    }

    /**
     * SpriteFilter releases its buffers first, then pixels is dropped so the next ensureImage call
     * loads again. A flag below 2 also replaces spriteId, which changes what that reload fetches.
     */
    final void releaseBuffers(int flag) {
        try {
            super.releaseBuffers(107);
            ++releaseBuffersCount;
            if(flag < 2) {
                this.spriteId = 78;
            }

            this.pixels = null;
        } catch (RuntimeException exception) {
            throw PacketBuffer.wrapException(exception, "mh.BA(" + flag + ')');
        }
    }

    /**
     * Detaches FileStore.instance as mouse, mouse motion and focus listener and zeroes
     * MouseState.buttons, so no button stays recorded as held after events stop arriving.
     */
    static final void removeListeners(boolean keepHandlers, Component component) {
        try {
            component.removeMouseListener(FileStore.instance);
            component.removeMouseMotionListener(FileStore.instance);
            component.removeFocusListener(FileStore.instance);
            MouseState.buttons = 0;
            ++listenerCount;
            if(keepHandlers) {
                return;
            }

            setHandlers(101, (ArchiveCache)null, (ArchiveCache)null);
        } catch (RuntimeException exception) {
            throw PacketBuffer.wrapException(exception, "mh.E(" + keepHandlers + ',' + (component != null?"{...}":"null") + ')');
        }
    }

    /**
     * sharedBuffer is always set to null; loader and loadingMessage are set to null only when flag
     * is 121 or more.
     */
    public static void release(int flag) {
        try {
            sharedBuffer = null;
            if(flag < 121) {
                return;
            }

            loader = null;
            loadingMessage = null;
        } catch (RuntimeException exception) {
            throw PacketBuffer.wrapException(exception, "mh.I(" + flag + ')');
        }
    }

    /**
     * Fills the shared sprite tables from one archive laid out as pixel data from the front, then
     * the palette, then a trailer ending in the sprite count. Every table is reallocated for that
     * count, replacing its earlier contents.
     */
    static final void decodeSprites(byte check, byte[] data) {
        boolean debug = client.debugFlag;
        try {
            PacketBuffer buffer = new PacketBuffer(data);
            ++decodeCount;
            // The last two bytes hold the sprite count, and every per-sprite table below is sized
            // from it.
            buffer.position = data.length - 2;
            SpriteState.phase = buffer.readUShortAlt(-63);
            SpriteAlpha.data = new byte[SpriteState.phase][];
            SpriteTable.palette = new int[SpriteState.phase];
            SpriteFlags.dirtyFlags = new boolean[SpriteState.phase];
            SpriteSizes.scratch = new int[SpriteState.phase];
            SceneLoader.tileData = new byte[SpriteState.phase][];
            DebugCounters.offsets = new int[SpriteState.phase];
            SpriteOffsets.cachedFlags = new int[SpriteState.phase];
            // The trailer is 7 + 8 * count bytes: two unsigned shorts, one palette-size byte, four
            // tables of count shorts, then the count itself. For 1000 bytes and 3 sprites it
            // starts at 969, and the count sits at 998.
            buffer.position = data.length - 7 - SpriteState.phase * 8;
            SpriteCanvas.headerValue = buffer.readUShortAlt(-49);
            SpriteBounds.recordCount = buffer.readUShortAlt(-122);
            // Plus one because slot 0 is never stored: a byte of 255 gives 256 slots, of which 255
            // are read.
            int paletteSize = (buffer.readUByte(-79) & 255) + 1;

            // with the debug flag set, every loop runs its first pass without checking its bound
            int index;
            for(index = 0; (debug && index == 0) || index < SpriteState.phase; ++index) {
                SpriteOffsets.cachedFlags[index] = buffer.readUShortAlt(-70);
            }

            for(index = 0; (debug && index == 0) || index < SpriteState.phase; ++index) {
                DebugCounters.offsets[index] = buffer.readUShortAlt(-103);
            }

            // SpriteSizes.scratch is used below as each sprite's row count, and the next table,
            // SpriteTable.palette, as its column count.
            for(index = 0; (debug && index == 0) || index < SpriteState.phase; ++index) {
                SpriteSizes.scratch[index] = buffer.readUShortAlt(-114);
            }

            if(check >= -60) {
                loadingMessage = null;
            }

            for(index = 0; (debug && index == 0) || index < SpriteState.phase; ++index) {
                SpriteTable.palette[index] = buffer.readUShortAlt(-123);
            }

            // The paletteSize - 1 three-byte colours sit just before the trailer; 256 slots take
            // 765 bytes.
            buffer.position = data.length - 7 - 8 * SpriteState.phase - (paletteSize - 1) * 3;
            SpritePalette.colours = new int[paletteSize];

            int sprite;
            for(sprite = 1; (debug && sprite == 1) || sprite < paletteSize; ++sprite) {
                SpritePalette.colours[sprite] = buffer.readMedium(87);
                // Slot 0 keeps its default of 0, and a stored zero becomes 1, so 0 appears only in
                // slot 0.
                if(SpritePalette.colours[sprite] == 0) {
                    SpritePalette.colours[sprite] = 1;
                }
            }

            // Pixel data starts at the front. Each sprite has a flags byte, then rows * columns
            // colour indexes, then as many alpha bytes if the alpha bit is set.
            buffer.position = 0;

            for(sprite = 0; (debug && sprite == 0) || sprite < SpriteState.phase; ++sprite) {
                int columns = SpriteTable.palette[sprite];
                int rows = SpriteSizes.scratch[sprite];
                int size = rows * columns;
                boolean hasAlpha = false;
                byte[] alpha = new byte[size];
                byte[] colours = new byte[size];
                SceneLoader.tileData[sprite] = colours;
                SpriteAlpha.data[sprite] = alpha;
                // bit 1: pixels stored column by column, bit 2: an alpha plane follows
                int flags = buffer.readUByte(-68);
                int row;
                int column;
                read:
                {
                    if((flags & 1) != 0) {
                        for(row = 0; (debug && row == 0) || row < rows; ++row) {
                            for(column = 0; (debug && column == 0) || column < columns; ++column) {
                                // Bytes are read row by row but stored at row + column * rows;
                                // with 2 rows and 3 columns the first six bytes land at 0, 2, 4,
                                // 1, 3, 5.
                                colours[row + column * rows] = buffer.readByte(16711680);
                            }
                        }

                        if((flags & 2) == 0) {
                            break read;
                        }

                        for(row = 0; (debug && row == 0) || row < rows; ++row) {
                            for(column = 0; (debug && column == 0) || column < columns; ++column) {
                                byte value = buffer.readByte(16711680);
                                alpha[row + column * rows] = value;
                                // hasAlpha becomes true on the first alpha byte other than -1, so
                                // a plane filled with -1 counts as no alpha.
                                hasAlpha |= value != -1;
                            }
                        }

                        if(!debug) {
                            break read;
                        }
                    }

                    for(row = 0; (debug && row == 0) || row < size; ++row) {
                        colours[row] = buffer.readByte(16711680);
                    }

                    if((flags & 2) != 0) {
                        for(row = 0; (debug && row == 0) || row < size; ++row) {
                            hasAlpha |= (alpha[row] = buffer.readByte(16711680)) != -1;
                        }
                    }
                }

                // A sprite without an alpha plane keeps an all-zero alpha array and a false flag.
                SpriteFlags.dirtyFlags[sprite] = hasAlpha;
            }

        } catch (RuntimeException exception) {
            throw PacketBuffer.wrapException(exception, "mh.J(" + check + ',' + (data != null?"{...}":"null") + ')');
        }
    }

    /**
     * Returns true at once if pixels is already loaded, and false when check is not 1 or spriteId
     * is negative. Otherwise it asks the sprite's info whether it is lowDetail and loads a 64- or
     * 128-pixel square through getPixels. It stores that edge in spriteSize and baseSize. It then
     * passes BufferTables.setBufferSize the BufferedSocketStream.limit and
     * AnimationSequence.tValue values read before the load. A null load result leaves pixels null,
     * so the next call tries again.
     */
    private final boolean ensureImage(int check) {
        try {
            ++ensureImageCount;
            if(check != 1) {
                return false;
            } else if(this.pixels != null) {
                return true;
            } else if(this.spriteId >= 0) {
                int savedLoader = BufferedSocketStream.limit;
                int savedValue = AnimationSequence.tValue;
                int size = (SampleResampler.sourceRef.getInfo(this.spriteId, check ^ 0xc42).lowDetail?64:128);
                this.pixels = SampleResampler.sourceRef.getPixels(size, size, false, 1.0F, 1, this.spriteId);
                this.spriteSize = size;
                this.baseSize = size;
                BufferTables.setBufferSize(savedValue, -30, savedLoader);
                return this.pixels != null;
            } else {
                return false;
            }
        } catch (RuntimeException exception) {
            throw PacketBuffer.wrapException(exception, "mh.F(" + check + ')');
        }
    }

    /**
     * Returns spriteId, which is -1 until readState or releaseBuffers changes it.
     */
    final int getOutputColour(byte check) {
        try {
            if(check != -57) {
                this.decodeSprites((byte)-17, (byte[])null);
            }

            ++outputColourCount;
            return this.spriteId;
        } catch (RuntimeException exception) {
            throw PacketBuffer.wrapException(exception, "mh.W(" + check + ')');
        }
    }

    /**
     * Fills the slot for row only when colourBuffer is dirty and ensureImage has pixels; otherwise
     * the slot is returned as fetched. output[0] gets red, [1] green and [2] blue, each an 8-bit
     * channel times 16, so 0 to 4080. Colour 0x123456 gives red 288, green 832 and blue 1376.
     */
    final int[][] getColourPixels(int check, int row) {
        boolean debug = client.debugFlag;
        try {
            if(check != 1) {
                loadingMessage = null;
            }

            ++drawCount;
            int[][] output = super.colourBuffer.getSlot(row, '\uffff');
            if(super.colourBuffer.dirty && this.ensureImage(1)) {
                // The source row is row scaled from AnimationSequence.tValue rows to baseSize
                // rows, unscaled when the two match. With baseSize 64, tValue 128 and row 100, the
                // source row is 50 and the offset is 3200 for spriteSize 64.
                int offset = (this.baseSize == AnimationSequence.tValue ? row : this.baseSize * row / AnimationSequence.tValue) * this.spriteSize;
                int[] greens = output[1];
                int[] blues = output[2];
                int[] reds = output[0];
                int x;
                if(this.spriteSize != BufferedSocketStream.limit) {
                    for(x = 0; (debug && x == 0) || x < BufferedSocketStream.limit; ++x) {
                        // Nearest-neighbour stretch to BufferedSocketStream.limit pixels: with
                        // spriteSize 64 and limit 128, x 7 reads column 3.
                        int sourceX = x * this.spriteSize / BufferedSocketStream.limit;
                        int colour = this.pixels[offset + sourceX];
                        blues[x] = BitOps.and(255, colour) << 4;
                        greens[x] = BitOps.and(colour, 65280) >> 4;
                        reds[x] = BitOps.and(16711680, colour) >> 12;
                    }

                    if(!debug) {
                        return output;
                    }
                }

                // When the widths match, the row is copied straight across as offset advances.
                // Shifting before masking with 4080 gives the same red as the masked shift in the
                // scaling loop.
                for(x = 0; (debug && x == 0) || x < BufferedSocketStream.limit; ++x) {
                    int colour = this.pixels[offset++];
                    blues[x] = BitOps.and(255, colour) << 4;
                    greens[x] = BitOps.and(65280, colour) >> 4;
                    reds[x] = BitOps.and(4080, colour >> 12);
                }
            }

            return output;
        } catch (RuntimeException exception) {
            throw PacketBuffer.wrapException(exception, "mh.C(" + check + ',' + row + ')');
        }
    }

    public SpriteLoader2() {
        super(0, false);
    }

    /**
     * Only check 19279 stores the two caches into ModelDecoder.cacheStore and
     * ResourceLoaderPlaceholder.cachedTable. Any other value returns before hookCount is bumped
     * and changes nothing.
     */
    static final void setHandlers(int check, ArchiveCache cacheStore, ArchiveCache cachedTable) {
        try {
            if(check != 19279) {
                return;
            }

            ModelDecoder.cacheStore = cacheStore;
            ++hookCount;
            ResourceLoaderPlaceholder.cachedTable = cachedTable;
        } catch (RuntimeException exception) {
            throw PacketBuffer.wrapException(exception, "mh.G(" + check + ',' + (cacheStore != null?"{...}":"null") + ',' + (cachedTable != null?"{...}":"null") + ')');
        }
    }

    /**
     * Fetches the widget for id through SceneLoader.getObject, and a childIndex of -1 returns that
     * widget itself, null or not. Otherwise it returns the child at childIndex when the parent and
     * its childWidgets exist and the index is below their length, else null.
     */
    static final InterfaceDefinition getChild(int childIndex, byte check, int id) {
        try {
            InterfaceDefinition parent = SceneLoader.getObject(8931, id);
            ++lookupCount;
            if(childIndex == -1) {
                return parent;
            } else if(parent != null && parent.childWidgets != null && childIndex < parent.childWidgets.length) {
                // throws ArithmeticException for check values from -87 to -25
                int guard = -123 / ((check - -56) / 32);
                return parent.childWidgets[childIndex];
            } else {
                return null;
            }
        } catch (RuntimeException exception) {
            throw PacketBuffer.wrapException(exception, "mh.D(" + childIndex + ',' + check + ',' + id + ')');
        }
    }
}
