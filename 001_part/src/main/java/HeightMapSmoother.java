/**
 * Smooths a sprite filter row with a separable box blur: each source row gets a running horizontal
 * average over 2*smoothRadius+1 pixels, then 2*blurRadius+1 such rows are averaged column by
 * column into the output row. Both radii start at 1, and readState replaces them one unsigned byte
 * at a time, so it has to run before the pixel methods for other sizes to apply. The mono and
 * colour methods use the same fixed-point arithmetic and recompute only when the superclass buffer
 * marks the row dirty. The static helpers share call counters and the fields lastMode, modeName
 * and buffer.
 */
final class HeightMapSmoother extends SpriteFilter {

    static int blurCount;
    static int resetCount11;
    static int wrapCount;
    static int readCount11;
    static int blurChannelCount;
    private int blurRadius;
    static int medianCount;
    static int configCount;
    /**
     * Several methods write a fixed value here when their guard argument differs from the expected
     * one; nothing in this class reads it.
     */
    static int lastMode = 0;
    static int loadCount;
    static String modeName = "K";
    /**
     * Never allocated here; reset, readState with a tag other than -19, and median with a key
     * other than -24914 (as resetState passes) set it to null.
     */
    static int[] buffer;
    static int refreshCount;
    private int smoothRadius;

    /**
     * Both modeName and buffer end up null for any tag.
     */
    public static void reset(byte tag) {
        try {
            if (tag != -70) {
                modeName = null;
            }
            modeName = null;
            buffer = null;
        } catch (RuntimeException e) {
            // Runtime failures are rethrown through PacketBuffer.wrapException with a label
            // holding the arguments, as in every method below.
            throw PacketBuffer.wrapException(e, "ub.G(" + tag + ')');
        }
    }

    /**
     * Keeps the low ten bits, so the result is 0..1023: 1030 gives 6 and -1 gives 1023; wrap only
     * sets lastMode.
     */
    static final int wrapIndex(boolean wrap, int index) {
        try {
            if (wrap) {
                lastMode = -55;
            }
            wrapCount++;
            return index & 0x3ff;
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e, "ub.F(" + wrap + ',' + index + ')');
        }
    }

    /**
     * Clamps v1 into [v3, v2], since ~a > ~b holds exactly when a < b: (5,10,0) gives 5, (15,10,0)
     * gives 10, (-3,10,0) gives 0; the lower bound is tested first.
     */
    static final int median(int key, int v1, int v2, int v3) {
        try {
            medianCount++;
            if (key != -24914) {
                buffer = null;
            }
            if (~v1 > ~v3) {
                return v3;
            }
            if (~v1 >= ~v2) {
                return v1;
            }
            return v2;
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e, "ub.B(" + key + ',' + v1 + ',' + v2 + ',' + v3 + ')');
        }
    }

    public HeightMapSmoother() {
        super(1, false);
        smoothRadius = 1;
        blurRadius = 1;
    }

    /**
     * With any tag but 13 it ends by calling median with key 47, whose only effect is to count the
     * call and null buffer; the result is discarded.
     */
    static final void resetState(byte tag, int value) {
        try {
            ClassCache.cachedClass = null;
            EmptyInputStream.state = 1;
            ObjectLoader.frameCounter = -1;
            resetCount11++;
            TileRenderer2.passCount = 0;
            RenderState.activeIndex = -1;
            CacheNode.active = false;
            ShadeRaster.unusedCountO = value;
            if (tag == 13) {
                return;
            }
            median(47, 111, 37, -18);
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e, "ub.D(" + tag + ',' + value + ')');
        }
    }

    static final void refresh(int flag, int x) {
        try {
            RecordReader.cache.trim(x, (byte) 90);
            if (flag != 0) {
                modeName = null;
            }
            refreshCount++;
            CacheSet.primaryCache.trim(x, (byte) 125);
            ShadeRaster.cache.trim(x, (byte) -90);
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e, "ub.I(" + flag + ',' + x + ')');
        }
    }

    /**
     * Returns the alpha buffer's row for y, blurred in place only when the buffer reports it
     * dirty; a clean row comes back as is.
     */
    final int[] getMonoPixels(int flag, int y) {
        boolean debugFlag = client.debugFlag;
        try {

            blurCount++;
            if (flag != 0) {
                lastMode = 23;
            }

            int[] result = super.alphaBuffer.getPixels((byte) -62, y);

            if (super.alphaBuffer.dirty) {

                // size is the vertical window 2*blurRadius+1; scale and smoothScale are
                // reciprocals multiplied by 65536, so each average becomes a multiply and a shift
                // instead of a division.
                int size = blurRadius + (blurRadius - -1);
                int scale = 65536 / size;
                int smoothScale = 65536 / (smoothRadius + smoothRadius + 1);

                int[][] blurred = new int[size][];

                // Each fetched row number is masked with TextureBounds.heightMask before lookup,
                // and the result is cached at index row - y + blurRadius, which runs 0..size-1.
                int row = y + (-blurRadius);

                // Box blur: a running horizontal sum over each input row, then a vertical average
                // of the cached rows. With the debug flag set, every loop runs its body once
                // before testing its condition.
                if (debugFlag || row <= y - -blurRadius) {
                    do {
                        int[] src = ((SpriteFilter) this).getSubFilterMono((byte) -116, 0, TextureBounds.heightMask & row);
                        int[] dst = new int[BufferedSocketStream.limit];
                        int sum = 0;

                        // Primes the sum with the window around x = 0; negative offsets are folded
                        // by widthMask.
                        int k = -smoothRadius;
                        if (debugFlag || k <= smoothRadius) {
                            do {
                                sum += src[k & ColourCoder.widthMask];
                                k++;
                            } while (k <= smoothRadius);
                        }

                        int x = 0;
                        if (debugFlag || x < BufferedSocketStream.limit) {
                            do {
                                // Java masks an int shift count to five bits, so this is >> 16.
                                // With smoothRadius 1 and a window summing to 180, 180 * 21845 >>
                                // 16 gives 59, a truncated 60.
                                dst[x] = sum * smoothScale >> 329426384;
                                // The pixel at x - smoothRadius leaves before x advances and the
                                // one at the new x + smoothRadius enters, so each step costs two
                                // reads whatever the radius.
                                int next = sum - src[ColourCoder.widthMask & -smoothRadius + x];
                                x++;
                                sum = next + src[x - -smoothRadius & ColourCoder.widthMask];
                            } while (x < BufferedSocketStream.limit);
                        }

                        blurred[-y + row + blurRadius] = dst;
                        row++;
                    } while (row <= y - -blurRadius);
                }

                // sum is reused here as the column index over the cached rows.
                int sum = 0;
                if (debugFlag || sum < BufferedSocketStream.limit) {
                    do {
                        int acc = 0;

                        int idx = 0;
                        if (debugFlag || idx < size) {
                            do {
                                acc += blurred[idx][sum];
                                idx++;
                            } while (idx < size);
                        }

                        // Also >> 16; with blurRadius 0, scale is 65536 and each value passes
                        // through unchanged.
                        result[sum] = acc * scale >> -1288439600;
                        sum++;
                    } while (sum < BufferedSocketStream.limit);
                }
            }

            return result;
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e, "ub.H(" + flag + ',' + y + ')');
        }
    }

    /**
     * Reads one unsigned byte for the setting id selects, as ~code == -(n+1) means code == n: 0
     * sets smoothRadius, 1 sets blurRadius, 2 sets hasAlpha to whether the byte is 1; other ids
     * read nothing.
     */
    final void readState(PacketBuffer buf, byte tag, int id) {
        try {
            if (tag != -19) {
                buffer = null;
            }
            readCount11++;

            int code = id;
            if (~code != -1) {
                if (~code == -2) {
                    blurRadius = buf.readUByte(-74);
                    return;
                }
                if (~code != -3) {
                    return;
                }
                // With the debug flag set, id 2 falls through and its byte goes to smoothRadius.
                if (!client.debugFlag) {
                    super.hasAlpha = buf.readUByte(tag - 72) == 1;
                    return;
                }
            }
            smoothRadius = buf.readUByte(-116);

        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e, "ub.A(" + (buf != null ? "{...}" : "null") + ',' + tag + ',' + id + ')');
        }
    }

    /**
     * Same two passes as getMonoPixels, applied to each of the three colour channels, again only
     * on a dirty row.
     */
    final int[][] getColourPixels(int flag, int y) {
        boolean debugFlag = client.debugFlag;

        try {
            if (flag != 1) {
                lastMode = 93;
            }
            blurChannelCount++;

            int[][] result = super.colourBuffer.getSlot(y, 65535);

            if (super.colourBuffer.dirty) {
                int size = blurRadius + blurRadius - -1;
                int scale = 65536 / size;
                int smoothScale = 65536 / (1 + (smoothRadius + smoothRadius));

                int[][][] blurred = new int[size][][];
                int row = -blurRadius + y;

                // Same box blur as the mono pass, once per colour channel.
                if (debugFlag || row <= y - -blurRadius) {
                    do {
                        int[][] src = ((SpriteFilter) this).getSubFilterColours(0, TextureBounds.heightMask & row, (byte) 107);
                        int[][] sums = new int[3][BufferedSocketStream.limit];
                        int sumR = 0;
                        int sumG = 0;
                        int sumB = 0;

                        // Local names don't follow channel order, but channel 0 flows through sumG
                        // to sums[0], channel 1 through sumR to sums[1], and channel 2 through
                        // sumB to sums[2].
                        int[] srcA = src[0];
                        int[] srcB = src[2];
                        int[] srcC = src[1];

                        int k = -smoothRadius;
                        if (debugFlag || k <= smoothRadius) {
                            do {
                                int idx = k & ColourCoder.widthMask;
                                sumB += srcB[idx];
                                sumR += srcC[idx];
                                sumG += srcA[idx];
                                k++;
                            } while (k <= smoothRadius);
                        }

                        int[] outA = sums[0];
                        int[] outB = sums[1];
                        int[] outC = sums[2];

                        int x = 0;
                        if (debugFlag || x < BufferedSocketStream.limit) {
                            do {
                                outA[x] = sumG * smoothScale >> -839473232;
                                outB[x] = sumR * smoothScale >> 1949394736;
                                outC[x] = smoothScale * sumB >> 916655952;
                                int leaving = ColourCoder.widthMask & -smoothRadius + x;
                                int nextG = sumG - srcA[leaving];
                                x++;
                                int nextB = sumB - srcB[leaving];
                                int nextR = sumR - srcC[leaving];
                                int entering = ColourCoder.widthMask & smoothRadius + x;
                                sumG = nextG + srcA[entering];
                                sumB = nextB + srcB[entering];
                                sumR = nextR + srcC[entering];
                            } while (x < BufferedSocketStream.limit);
                        }

                        blurred[blurRadius + row + -y] = sums;
                        row++;
                    } while (row <= y - -blurRadius);
                }

                // Likewise result[0] takes column[0] via accA, result[1] takes column[1] via accC,
                // and result[2] takes column[2] via accB.
                int[] outA = result[0];
                int[] outC = result[2];
                int col = 0;

                int[] outB = result[1];
                if (debugFlag || col < BufferedSocketStream.limit) {
                    do {
                        int accB = 0;

                        int accA = 0;
                        int accC = 0;

                        int idx = 0;
                        if (debugFlag || idx < size) {
                            do {
                                int[][] column = blurred[idx];
                                accB += column[2][col];
                                accA += column[0][col];
                                accC += column[1][col];
                                idx++;
                            } while (idx < size);
                        }

                        outA[col] = scale * accA >> 1411637936;
                        outB[col] = scale * accC >> 622205520;
                        outC[col] = scale * accB >> 1002132240;
                        col++;
                    } while (col < BufferedSocketStream.limit);
                }
            }

            return result;
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e, "ub.C(" + flag + ',' + y + ')');
        }
    }

    /**
     * Clears the looked-up entry before storing value; flag only sets lastMode.
     */
    static final void applyConfig(int value, int mode, boolean flag) {
        try {
            ConfigSetting entry = ConfigStore.lookup(6, -66, mode);
            entry.clear(0);
            if (flag) {
                lastMode = 60;
            }
            entry.value = value;
            configCount++;
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e, "ub.J(" + value + ',' + mode + ',' + flag + ')');
        }
    }

    /**
     * On a cache miss it reads the bytes for (id, key); a reader is cached even when no bytes
     * exist, so later calls for that id return the empty reader without reading again.
     */
    static final BitReader loadConfig(int key, int id) {
        try {
            loadCount++;
            BitReader cached = (BitReader) ConfigCaches.cache.get(id, key - 11);
            if (cached != null) {
                return cached;
            }
            byte[] data = GlowObjectDefinition.file.getEntryBytes((byte) 103, id, key);
            BitReader fresh = new BitReader();
            if (data != null) {
                fresh.readAll(new PacketBuffer(data), (byte) -56);
            }
            ConfigCaches.cache.put(fresh, id, 50);
            return fresh;
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e, "ub.E(" + key + ',' + id + ')');
        }
    }
}
