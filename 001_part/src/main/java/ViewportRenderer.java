/**
 * Supplies row pixels for a sprite filter, taking each row from the superclass sub-filter and
 * optionally reading rows in reverse and mirroring columns, with both switches loaded by
 * readState. getColourPixels and getMonoPixels rebuild a row only when the matching superclass
 * buffer is dirty, and otherwise return its current contents. Static helpers draw blinking hint
 * icons at projected world positions, fill palette rows, set the camera, decode sprite data from
 * an archive and load settings entries through a cache.
 */
final class ViewportRenderer extends SpriteFilter {
    /**
     * Set by readState step 1 and forced back to true by getColourPixels whenever its mode is not
     * 1; while true, source row lastRow - index is read.
     */
    private boolean useCameraOffset = true;
    static int drawSpriteCalls;
    static int loadRegionCalls;
    static int rowDataCalls;
    static int entityDrawCalls;
    static String[] names;

    /**
     * Whether or not the colour data should be flipped.
     */
    private boolean flipX = true;
    static int cameraCalls;
    static ArchiveCache dataSource;
    static int unusedCounterN;
    static int configReadCalls;
    static int tileColourCalls;
    /**
     * Starts at -1 and becomes 47 when getSettings is called with fromCache false.
     */
    static int settingsMarker = -1;
    static int spriteLoadCalls;
    /**
     * Starts empty; drawSprites, drawEntities and reset set it to null depending on their
     * arguments.
     */
    static String label = "";
    static String shakePrefix = "shake:";
    /**
     * Set to null by reset and by readState when its code is not -19.
     */
    static int[] scratchBuffer5 = new int[1000];

    /**
     * Projects each hint's world position, relative to the map origin, to the screen and draws its
     * icon 12 pixels left of and 28 above the projected point; only type-2 hints are drawn unless
     * the debug flag is set.
     */
    static final void drawSprites(int x, int y, byte flags, int screenX, int screenY, int width, int height) {
        boolean bool = client.debugFlag;
        try {
            Hint[] sprites = HintRegistry.hints;
            if (flags != 27)
                label = null;
            // with the debug flag set, the first entry is visited without the bounds check
            for (int index = 0; (bool && index == 0) || ~index > ~sprites.length; index++) {
                Hint sprite = sprites[index];
                if (sprite != null
                        && (~sprite.type == -3 || bool)) {
                    // Java uses only the low five bits of a shift distance, so world offsets are
                    // shifted left by 7 (times 128) and width and height right by 1 (halved);
                    // worldX - originX = 3 gives 384 before offsetY is added.
                    WorldProjector.project(sprite.size * 2,
                            sprite.offsetY + (-MapBase.originX + sprite.worldX << -570912921), x,
                            y,
                            (-MapCorner.originY + sprite.worldY << 1883798599) + sprite.yAdjust,
                            height >> 1091044289, width >> -1590644575, (byte) 101);
                    // the icon blinks: shown for the first half of every 20 cycles
                    if (ViewState.projectedX > -1 && ~(FileStore.mode % 20) > -11)
                        SceneController.widgetCache[sprite.iconId].draw(
                                ViewState.projectedX + (screenY - 12),
                                screenX - -ScreenState.projectedY - 28);
                }
            }
            drawSpriteCalls++;
        } catch (RuntimeException runtimeexception) {
            throw PacketBuffer.wrapException(runtimeexception,
                    "qj.F(" + x + ','
                            + y + ',' + flags + ','
                            + screenX + ',' + screenY
                            + ',' + width + ','
                            + height + ')');
        }
    }

    /**
     * A threshold of 98 or less only counts the call; larger values reset the camera, store
     * cameraX and cameraY, and pass cameraZ to SceneObject.processEntry.
     */
    static final void setCamera(int cameraX, int cameraY, int threshold, int cameraZ) {
        try {
            cameraCalls++;
            if (threshold <= 98)
                return;
            CameraControl.reset(false, -4);
            CameraTarget.targetX = cameraX;
            CameraMode.state = cameraY;
            SceneObject.processEntry(49, cameraZ);
        } catch (RuntimeException runtimeexception) {
            throw PacketBuffer.wrapException(runtimeexception,
                    "qj.G(" + cameraX + ',' + cameraY + ',' + threshold
                            + ',' + cameraZ + ')');
        }
    }

    /**
     * On a miss the entry is decoded only when the archive has bytes, but it is cached either way,
     * so an id with no data stays cached as an undecoded entry and the archive is not asked again.
     */
    static final SettingsEntry getSettings(int settingsId, boolean fromCache) {
        try {
            spriteLoadCalls++;
            SettingsEntry cached = (SettingsEntry) Caches.settingsCache.get(settingsId, 0);
            if (cached != null)
                return cached;
            if (!fromCache)
                settingsMarker = 47;
            byte[] data = Archives.settingsArchive.getEntryBytes((byte) 115, settingsId, 26);
            SettingsEntry created = new SettingsEntry();
            if (data != null)
                created.decode(-1, new PacketBuffer(data));
            Caches.settingsCache.put(created, settingsId, 50);
            return created;
        } catch (RuntimeException runtimeexception) {
            throw PacketBuffer.wrapException(runtimeexception,
                    "qj.D(" + settingsId + ',' + fromCache + ')');
        }
    }

    public ViewportRenderer() {
        super(1, false);
    }

    /**
     * Step 0 reads flipX, step 1 useCameraOffset, and step 2 the superclass hasAlpha, or flipX
     * instead when the debug flag is set; other steps read nothing, and each flag is one unsigned
     * byte that is true only for 1.
     */
    final void readState(PacketBuffer buffer, byte code, int step) {
        try {
            configReadCalls++;
            if (code != -19)
                scratchBuffer5 = null;
            int mode = step;

            if (mode != 0) {
                if (mode == 1) {
                    this.useCameraOffset = buffer.readUByte(code - 73) == 1;
                    return;
                }

                if (mode != 2) {
                    return;
                }

                if (!client.debugFlag) {
                    super.hasAlpha = buffer.readUByte(code - 102) == 1;
                    return;
                }
            }

            this.flipX = buffer.readUByte(-108) == 1;
        } catch (RuntimeException runtimeexception) {
            throw PacketBuffer.wrapException(runtimeexception,
                    "qj.A("
                            + (buffer != null ? "{...}" : "null") + ','
                            + code + ',' + step + ')');
        }
    }

    public static void reset(byte b) {
        try {
            dataSource = null;
            // The divisor (b + 9) / 56 is zero for b from -64 to 46, which throws after dataSource
            // is already cleared but before the other fields; b = 47 gives 56 / 56 = 1 and clears
            // all of them.
            int guard = 93 % ((b - -9) / 56);
            label = null;
            scratchBuffer5 = null;
            names = null;
            shakePrefix = null;
        } catch (RuntimeException runtimeexception) {
            throw PacketBuffer.wrapException(runtimeexception, "qj.E(" + b + ')');
        }
    }

    /**
     * Fills the row with the palette colour for plane, always passing the larger of minY and maxY
     * first; with the debug flag and minY not above maxY it fills again with the order swapped.
     */
    static final void drawEntities(int x, int minY, int flags, int plane, int maxY) {
        try {
            if (minY <= maxY) {
                Rasterizer.fillRow(128, maxY, minY, x, RenderState.palette[plane]);
                if (client.debugFlag)
                    Rasterizer.fillRow(128, minY, maxY, x, RenderState.palette[plane]);
            } else
                Rasterizer.fillRow(128, minY, maxY, x, RenderState.palette[plane]);
            if (flags > -33)
                label = null;
            entityDrawCalls++;
        } catch (RuntimeException runtimeexception) {
            throw PacketBuffer.wrapException(runtimeexception,
                    "qj.B(" + x + ',' + minY + ','
                            + flags + ',' + plane + ','
                            + maxY + ')');
        }
    }

    /**
     * Returns the colour slot for index. Changing useCameraOffset here persists, so it also
     * affects later getMonoPixels calls.
     */
    final int[][] getColourPixels(int mode, int index) {
        boolean cont = client.debugFlag;
        try {
            int[][] result = super.colourBuffer.getSlot(index, 65535);

            tileColourCalls++;

            if (mode != 1) {
                this.useCameraOffset = true;
            }

            if (super.colourBuffer.dirty) {
                // useCameraOffset reads the source rows in reverse order
                int[][] subfilterColours = super.getSubFilterColours(
                        0, this.useCameraOffset ? RowBounds.lastRow - index : index, (byte) -110);

                int[] src0 = subfilterColours[0],
                        src1 = subfilterColours[1],
                        src2 = subfilterColours[2];

                int[] dst0 = result[0],
                        dst1 = result[1],
                        dst2 = result[2];

                // Without flipX the channels are copied straight and returned; with the debug flag
                // it falls through to the mirror loop, which overwrites the copy.
                if (!this.flipX) {
                    for (int i = 0; (cont && i == 0) || i < ColumnBounds.width; i++) {
                        dst0[i] = src0[i];
                        dst1[i] = src1[i];
                        dst2[i] = src2[i];
                    }
                    if (!cont)
                        return result;
                }
                // mirror the row horizontally
                for (int i = 0; (cont && i == 0) || ColumnBounds.width > i; i++) {
                    // Column i takes source column lastColumn - i, so with lastColumn 127 column 0
                    // reads column 127.
                    dst0[i] = src0[ColumnLimit.lastColumn - i];
                    dst1[i] = src1[-i + ColumnLimit.lastColumn];
                    dst2[i] = src2[-i + ColumnLimit.lastColumn];
                }
            }

            return result;
        } catch (RuntimeException runtime) {
            throw PacketBuffer.wrapException(runtime,
                    "qj.C(" + mode + ',' + index + ')');
        }
    }

    /**
     * Returns false when the archive has no bytes for the group and file, otherwise decodes them
     * as sprites and returns true.
     */
    static final boolean loadSpriteData(byte salt, ArchiveCache archive, int fileId, int groupId) {
        try {
            loadRegionCalls++;
            // The divisor (73 - salt) / 53 is zero for salt from 21 to 125, which throws before
            // any read; salt -77 gives 150 / 53 = 2.
            int guard = -20 / ((73 - salt) / 53);
            byte[] buf = archive.getEntryBytes((byte) 59, groupId, fileId);
            if (buf == null)
                return false;
            SpriteDecoder.decodeSprites((byte) -77, buf);
            return true;
        } catch (RuntimeException runtimeexception) {
            throw PacketBuffer.wrapException(runtimeexception,
                    "qj.I("
                            + salt + ',' + (archive != null ? "{...}" : "null")
                            + ',' + fileId + ',' + groupId
                            + ')');
        }
    }

    /**
     * Same row selection as getColourPixels for one alpha channel, but a nonzero mode returns null
     * after the buffer has already been refilled.
     */
    final int[] getMonoPixels(int mode, int index) {
        boolean cont = client.debugFlag;
        try {
            rowDataCalls++;
            int[] pixels = super.alphaBuffer.getPixels((byte) -62, index);
            if (super.alphaBuffer.dirty) {
                int[] src = super.getSubFilterMono((byte) -124, 0,
                        this.useCameraOffset ? RowBounds.lastRow - index : index);
                if (this.flipX) {
                    for (int i = 0; (cont && i == 0) || i < ColumnBounds.width; i++)
                        pixels[i] = src[ColumnLimit.lastColumn - i];
                }
                // With the debug flag both branches run, so the straight copy replaces the
                // mirrored row.
                if (!this.flipX || cont)
                    ArrayUtil.copyInts(src, 0, pixels, 0, ColumnBounds.width);
            }
            if (mode != 0)
                return null;
            return pixels;
        } catch (RuntimeException runtimeexception) {
            throw PacketBuffer.wrapException(runtimeexception,
                    "qj.H(" + mode + ',' + index + ')');
        }
    }
}
