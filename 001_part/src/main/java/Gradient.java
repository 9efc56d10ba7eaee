/**
 * Colours a single-channel image row by looking each sample up in a 257-entry RGB palette built
 * from piecewise-linear gradient stops. Each stop is a row of position, red, green and blue on a
 * 0..4096 scale; stops come from a numbered preset in buildPreset or from a buffer in readState.
 * clearSubFilters supplies the two-stop black-to-white preset if no stops exist yet and, given
 * -125, builds the palette; getColourPixels must run after that, since until then every palette
 * entry is the zero it was allocated with. Static helpers fetch and decode archive group data,
 * drop a cached archive reference and request a sound queue update, and static counters tally
 * calls.
 */
final class Gradient extends SpriteFilter {

    /**
     * Set to null by clearCache; no other member here reads or writes it.
     */
    static ArchiveCache cachedArchive;
    /**
     * Packed red<<16 | green<<8 | blue entries, one per level 0..256, so a level of 256 still has
     * an entry.
     */
    private int[] palette;
    /**
     * Rows of {position, red, green, blue}; positions are expected in ascending order, because
     * buildPalette counts how many stops lie at or before each position.
     */
    private int[][] gradientStops;
    /**
     * Set to 68 by refreshSharedState when its argument is at least -112; nothing else here
     * changes it.
     */
    static int pendingFlag = 0;

    /**
     * Returns false without decoding when the cache gives no data for the group; otherwise hands
     * the bytes to SpriteLoader2.decodeSprites and returns true. Any RuntimeException is rethrown
     * through PacketBuffer.wrapException with the arguments, the cache shown only as "{...}" or
     * "null".
     */
    static final boolean loadPalette(byte b, int archiveId, ArchiveCache cache) {
        try {
            loadCalls++;
            byte[] data = cache.getGroupData(true, archiveId);
            if (data == null) {
                return false;
            }
            int irrelevant = -84 % ((b - -32) / 49);
            SpriteLoader2.decodeSprites((byte) -105, data);
            return true;
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e, "bi.F(" + b + ',' + archiveId + ',' + (cache != null ? "{...}" : "null") + ')');
        }
    }

    static final void refreshSharedState(byte b) {
        try {
            if (b >= -112) {
                pendingFlag = 68;
            }
            refreshCalls++;
            // Always runs, whatever value b has, and is counted in refreshCalls.
            SoundEngine.soundQueue.requestUpdate(0);
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e, "bi.E(" + b + ')');
        }
    }

    /**
     * Does nothing unless irrelevant is -19; only limit 0 reads data, and readCalls is counted for
     * every other limit too.
     */
    final void readState(PacketBuffer buffer, byte irrelevant, int limit) {
        boolean saveAvatar = client.debugFlag;
        try {
            if (irrelevant != -19) {
                return;
            }
            if (~limit == -1) {
                // A nonzero first byte picks a preset and ends the read when client.debugFlag is
                // false; zero means an explicit stop list follows.
                int type = buffer.readUByte(irrelevant - 71);
                if (type != 0) {
                    buildPreset(type, 127);
                    if (!saveAvatar) {
                        readCalls++;
                        return;
                    }
                }
                // The stop count is one unsigned byte, so a list holds at most 255 stops, and it
                // replaces any earlier stops.
                gradientStops = new int[buffer.readUByte(-51)][4];
                int x = 0;
                boolean skipCheck = saveAvatar;
                while (skipCheck || x < gradientStops.length) {
                    skipCheck = false;
                    // The position is read as an unsigned short, while each colour byte is scaled
                    // to the 0..4080 range of the stop table.
                    gradientStops[x][0] = buffer.readUShortAlt(-84);
                    // Java uses only the low five bits of an int shift distance, so this shift and
                    // the next two are by 4, i.e. times 16.
                    gradientStops[x][1] = buffer.readUByte(-93) << 93707140;
                    gradientStops[x][2] = buffer.readUByte(irrelevant - 68) << -2087382076;
                    gradientStops[x][3] = buffer.readUByte(-59) << -2099453916;
                    x++;
                }
            }
            readCalls++;
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e, "bi.A(" + (buffer != null ? "{...}" : "null") + ',' + irrelevant + ',' + limit + ')');
        }
    }

    /**
     * Drops the shared cachedArchive reference so it is no longer held here.
     */
    public static void clearCache(int gate) {
        try {
            int n = -105 % ((71 - gate) / 43);
            cachedArchive = null;
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e, "bi.B(" + gate + ')');
        }
    }

    final void clearSubFilters(byte b) {
        try {
            ++initCalls;
            // The default is preset 1, a two-stop ramp from (0,0,0) at position 0 to
            // (4096,4096,4096) at 4096, which also keeps buildPalette from reading a null stop
            // table.
            if (gradientStops == null) {
                buildPreset(1, 122);
            }
            // Only -125 goes on to build the palette; any other value leaves the palette as it
            // was.
            if (b != -125) {
                return;
            }
            buildPalette((byte) -59);
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e, "bi.N(" + b + ')');
        }
    }

    /**
     * Replaces gradientStops with a hard-coded stop table chosen by gate. A water below 121
     * returns after only counting the call, and gate 0 leaves the stops unchanged. Gates 2 to 5
     * build tables of 8, 7, 6 and 16 stops; gate 1, and gate 6 when client.debugFlag is true, fall
     * through to the two-stop black-to-white ramp. Any other gate throws, and the catch below
     * wraps that exception too.
     */
    private final void buildPreset(int gate, int water) {
        try {
            presetCalls++;
            if (water < 121) {
                return;
            }
            // ~gate is -1 only for gate 0, so this branch covers every nonzero gate.
            if (~gate != -1) {
                if (gate != 1) {
                    if (gate == 2) {
                        gradientStops = new int[8][4];
                        gradientStops[0][0] = 0;
                        gradientStops[0][2] = 2602;
                        gradientStops[1][0] = 2867;
                        gradientStops[1][2] = 1799;
                        gradientStops[0][1] = 2650;
                        gradientStops[2][0] = 3072;
                        gradientStops[3][0] = 3276;
                        gradientStops[0][3] = 2361;
                        gradientStops[1][1] = 2313;
                        gradientStops[1][3] = 1558;
                        gradientStops[2][3] = 1413;
                        gradientStops[2][2] = 1734;
                        gradientStops[4][0] = 3481;
                        gradientStops[5][0] = 3686;
                        gradientStops[3][2] = 1220;
                        gradientStops[6][0] = 3891;
                        gradientStops[4][2] = 963;
                        gradientStops[7][0] = 4096;
                        gradientStops[3][3] = 947;
                        gradientStops[4][3] = 722;
                        gradientStops[5][2] = 2152;
                        gradientStops[5][3] = 1766;
                        gradientStops[6][3] = 915;
                        gradientStops[2][1] = 2618;
                        gradientStops[3][1] = 2296;
                        gradientStops[7][3] = 1140;
                        gradientStops[4][1] = 2072;
                        gradientStops[6][2] = 1060;
                        gradientStops[7][2] = 1413;
                        gradientStops[5][1] = 2730;
                        gradientStops[6][1] = 2232;
                        gradientStops[7][1] = 1686;
                        return;
                    }
                    // ~gate equals -4 only when gate is 3; the same complement test below picks 4
                    // and 6.
                    if (-4 == ~gate) {
                        gradientStops = new int[7][4];
                        gradientStops[0][1] = 0;
                        gradientStops[0][3] = 4096;
                        gradientStops[1][3] = 4096;
                        gradientStops[0][0] = 0;
                        gradientStops[2][3] = 0;
                        gradientStops[0][2] = 0;
                        gradientStops[1][0] = 663;
                        gradientStops[1][2] = 4096;
                        gradientStops[2][2] = 4096;
                        gradientStops[1][1] = 0;
                        gradientStops[3][2] = 4096;
                        gradientStops[2][0] = 1363;
                        gradientStops[4][2] = 0;
                        gradientStops[5][2] = 0;
                        gradientStops[6][2] = 0;
                        gradientStops[3][0] = 2048;
                        gradientStops[4][0] = 2727;
                        gradientStops[3][3] = 0;
                        gradientStops[2][1] = 0;
                        gradientStops[5][0] = 3411;
                        gradientStops[4][3] = 0;
                        gradientStops[6][0] = 4096;
                        gradientStops[5][3] = 4096;
                        gradientStops[6][3] = 4096;
                        gradientStops[3][1] = 4096;
                        gradientStops[4][1] = 4096;
                        gradientStops[5][1] = 4096;
                        gradientStops[6][1] = 0;
                        return;
                    }
                    if (~gate == -5) {
                        gradientStops = new int[6][4];
                        gradientStops[0][2] = 0;
                        gradientStops[0][0] = 0;
                        gradientStops[0][3] = 0;
                        gradientStops[1][2] = 0;
                        gradientStops[1][0] = 1843;
                        gradientStops[2][0] = 2457;
                        gradientStops[1][3] = 1493;
                        gradientStops[2][2] = 0;
                        gradientStops[3][0] = 2781;
                        gradientStops[4][0] = 3481;
                        gradientStops[5][0] = 4096;
                        gradientStops[2][3] = 2939;
                        gradientStops[0][1] = 0;
                        gradientStops[1][1] = 0;
                        gradientStops[3][3] = 3565;
                        gradientStops[4][3] = 4031;
                        gradientStops[2][1] = 0;
                        gradientStops[5][3] = 4096;
                        gradientStops[3][1] = 0;
                        gradientStops[3][2] = 1124;
                        gradientStops[4][2] = 3084;
                        gradientStops[4][1] = 546;
                        gradientStops[5][1] = 4096;
                        gradientStops[5][2] = 4096;
                        return;
                    }
                    if (5 == gate) {
                        gradientStops = new int[16][4];
                        gradientStops[0][3] = 321;
                        gradientStops[0][2] = 192;
                        gradientStops[1][2] = 449;
                        gradientStops[0][1] = 80;
                        gradientStops[0][0] = 0;
                        gradientStops[1][3] = 562;
                        gradientStops[2][2] = 690;
                        gradientStops[2][3] = 803;
                        gradientStops[1][1] = 321;
                        gradientStops[2][1] = 578;
                        gradientStops[1][0] = 155;
                        gradientStops[2][0] = 389;
                        gradientStops[3][2] = 995;
                        gradientStops[3][0] = 671;
                        gradientStops[4][2] = 1397;
                        gradientStops[3][3] = 1140;
                        gradientStops[4][3] = 1509;
                        gradientStops[3][1] = 947;
                        gradientStops[5][2] = 1429;
                        gradientStops[4][1] = 1285;
                        gradientStops[4][0] = 897;
                        gradientStops[5][0] = 1175;
                        gradientStops[5][3] = 1413;
                        gradientStops[6][3] = 1333;
                        gradientStops[6][2] = 1461;
                        gradientStops[7][2] = 1525;
                        gradientStops[7][3] = 1702;
                        gradientStops[8][2] = 1590;
                        gradientStops[9][2] = 2056;
                        gradientStops[10][2] = 2586;
                        gradientStops[6][0] = 1368;
                        gradientStops[5][1] = 1525;
                        gradientStops[6][1] = 1734;
                        gradientStops[8][3] = 2056;
                        gradientStops[7][1] = 1413;
                        gradientStops[8][1] = 1108;
                        gradientStops[7][0] = 1507;
                        gradientStops[9][1] = 1766;
                        gradientStops[8][0] = 1736;
                        gradientStops[9][3] = 2666;
                        gradientStops[10][3] = 3276;
                        gradientStops[10][1] = 2409;
                        gradientStops[11][3] = 3228;
                        gradientStops[12][3] = 3196;
                        gradientStops[13][3] = 3019;
                        gradientStops[14][3] = 3228;
                        gradientStops[15][3] = 2746;
                        gradientStops[11][1] = 3116;
                        gradientStops[12][1] = 3806;
                        gradientStops[9][0] = 2088;
                        gradientStops[13][1] = 3437;
                        gradientStops[14][1] = 3116;
                        gradientStops[15][1] = 2377;
                        gradientStops[11][2] = 3148;
                        gradientStops[12][2] = 3710;
                        gradientStops[10][0] = 2355;
                        gradientStops[13][2] = 3421;
                        gradientStops[11][0] = 2691;
                        gradientStops[12][0] = 3031;
                        gradientStops[13][0] = 3522;
                        gradientStops[14][2] = 3148;
                        gradientStops[14][0] = 3727;
                        gradientStops[15][0] = 4096;
                        gradientStops[15][2] = 2505;
                        return;
                    }
                    if (~gate == -7) {
                        if (!client.debugFlag) {
                            gradientStops = new int[4][4];
                            gradientStops[0][2] = 4096;
                            gradientStops[0][1] = 0;
                            gradientStops[0][3] = 0;
                            gradientStops[1][2] = 4096;
                            gradientStops[0][0] = 2048;
                            gradientStops[2][2] = 4096;
                            gradientStops[3][2] = 0;
                            gradientStops[1][0] = 2867;
                            gradientStops[1][1] = 4096;
                            gradientStops[1][3] = 0;
                            gradientStops[2][0] = 3276;
                            gradientStops[2][1] = 4096;
                            gradientStops[3][0] = 4096;
                            gradientStops[2][3] = 0;
                            gradientStops[3][1] = 4096;
                            gradientStops[3][3] = 0;
                            return;
                        }
                    } else {
                        throw new RuntimeException("Invalid gradient preset");
                    }
                }
                // The black-to-white ramp reached by gate 1 and by gate 6 when client.debugFlag is
                // true.
                gradientStops = new int[2][4];
                gradientStops[0][1] = 0;
                gradientStops[0][3] = 0;
                gradientStops[1][3] = 4096;
                gradientStops[0][2] = 0;
                gradientStops[0][0] = 0;
                gradientStops[1][0] = 4096;
                gradientStops[1][2] = 4096;
                gradientStops[1][1] = 4096;
            }
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e, "bi.G(" + gate + ',' + water + ')');
        }
    }

    /**
     * Fills all 257 palette entries from gradientStops and requires a non-null table; an empty
     * table leaves the palette untouched. Any argument other than -59 also calls buildPreset with
     * water 103, which returns after counting the call.
     */
    private final void buildPalette(byte b) {
        boolean saveAvatar = client.debugFlag;
        try {
            buildCalls++;
            int stopCount = gradientStops.length;
            if (~stopCount < -1) {
                for (int index = 0; index < 257; ++index) {
                    int stopIndex = 0;
                    // The shift is by 4, so entries 0..256 sample positions 0..4096 in steps of
                    // 16.
                    int position = index << 1204104804;
                    // stopIndex becomes the number of stops at or before position, which makes it
                    // the index of the first stop strictly after position.
                    for (int j = 0; j < stopCount && gradientStops[j][0] <= position; ++j) {
                        ++stopIndex;
                    }
                    int green;
                    int blue;
                    int red;
                    interpolate: {
                        // stopIndex equal to stopCount means position lies at or past the last
                        // stop, so the last stop's colour is used below.
                        if (stopCount > stopIndex) {
                            int[] gradientStop = gradientStops[stopIndex];
                            if (~stopIndex < -1) {
                                // Linear blend between the surrounding stops, weights in 1/4096 units
                                int[] previousStop = gradientStops[-1 + stopIndex];
                                // Shifting by 12 before the divide gives a weight in 1/4096 units;
                                // the divisor is positive because the previous stop lies at or
                                // before position and the current one after it. For the
                                // black-to-white ramp at entry 128: position 2048, weight
                                // 2048*4096/4096 = 2048, so each channel is (0*2048 + 4096*2048)
                                // >> 12 = 2048.
                                int weight = (position + -previousStop[0] << -1090084468) / (gradientStop[0] - previousStop[0]);
                                int inverseWeight = -weight + 4096;
                                green = previousStop[2] * inverseWeight + gradientStop[2] * weight >> -1632497172;
                                red = previousStop[1] * inverseWeight + gradientStop[1] * weight >> 567154636;
                                blue = inverseWeight * previousStop[3] + gradientStop[3] * weight >> 615667020;
                                if (!saveAvatar) {
                                    break interpolate;
                                }
                            }
                            // stopIndex 0 means position lies before the first stop, whose colour
                            // is used unblended.
                            green = gradientStop[2];
                            red = gradientStop[1];
                            blue = gradientStop[3];
                            if (!saveAvatar) {
                                break interpolate;
                            }
                        }
                        int[] lastStop = gradientStops[-1 + stopCount];
                        green = lastStop[2];
                        blue = lastStop[3];
                        red = lastStop[1];
                    }
                    // Dropping 4 bits maps the 0..4096 channel scale to a byte, so 2048 becomes
                    // 128 and 4096 becomes 256, which is then clamped to 255.
                    int redByte = red >> 4;
                    // ~x > -1 holds exactly when x < 0, and ~x < -256 exactly when x > 255, giving
                    // a clamp to 0..255.
                    if (~redByte > -1) {
                        redByte = 0;
                    } else if (~redByte < -256) {
                        redByte = 255;
                    }
                    int blueByte = blue >> 4;
                    if (blueByte < 0) {
                        blueByte = 0;
                    } else if (~blueByte < -256) {
                        blueByte = 255;
                        if (saveAvatar) {
                            blueByte = 0;
                        }
                    }
                    int greenByte = green >> 4;
                    if (greenByte < 0) {
                        greenByte = 0;
                    } else if (~greenByte < -256) {
                        greenByte = 255;
                        if (saveAvatar) {
                            greenByte = 0;
                        }
                    }
                    // The shifts are by 16 and 8, giving red<<16 | green<<8 | blue when BitOps.or
                    // combines bits with OR; the ramp entry 128 above packs three bytes of 128.
                    palette[index] = BitOps.or(blueByte, BitOps.or(redByte << -1253513712, greenByte << 884316296));
                }
            }
            if (b == -59) {
                return;
            }
            buildPreset(-5, 103);
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e, "bi.D(" + b + ')');
        }
    }

    /**
     * Returns null unless one channel is asked for. The row arrays come from colourBuffer's slot
     * for row and are recomputed only when colourBuffer reports dirty, so a clean slot is returned
     * unchanged. The red, green and blue rows are pixels[0], pixels[1] and pixels[2].
     */
    final int[][] getColourPixels(int channels, int row) {
        boolean saveAvatar = client.debugFlag;
        try {
            if (channels != 1) {
                return null;
            }
            int[][] pixels = super.colourBuffer.getSlot(row, 65535);
            ++bandCalls;
            if (super.colourBuffer.dirty) {
                int[] mono = this.getSubFilterMono((byte) -113, 0, row);
                int[] green = pixels[1];
                int[] red = pixels[0];
                int[] blue = pixels[2];
                int x = 0;
                boolean skipCheck = saveAvatar;
                // BufferedSocketStream.limit is the row width used here; mono and the three rows
                // must hold at least that many entries.
                while (skipCheck || BufferedSocketStream.limit > x) {
                    skipCheck = false;
                    int level;
                    // Shifting by 4 maps a 0..4096 sample to a palette level 0..256, clamped at
                    // both ends, so 4096 reads entry 256 and negative samples read entry 0.
                    if ((level = mono[x] >> 38689444) < 0) {
                        level = 0;
                    }
                    if (~level < -257) {
                        level = 256;
                    }
                    int colour = this.palette[level];
                    // Shifts of 12 and 4 with mask 4080 (0xFF0) take each channel byte back to
                    // byte*16, so a red byte of 128 becomes 2048 when MathUtil.and masks bitwise.
                    red[x] = MathUtil.and(colour >> -1298742036, 4080);
                    green[x] = MathUtil.and(4080, colour >> -589424444);
                    blue[x++] = MathUtil.and(colour << -836081852, 4080);
                }
            }
            return pixels;
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e, "bi.C(" + channels + ',' + row + ')');
        }
    }

    public Gradient() {
        super(1, false);
        // Sized for the 257 levels buildPalette writes and getColourPixels reads.
        palette = new int[257];
    }

    /**
     * Each of these counters is raised by one method per call and is never read or reset here.
     */
    static int bandCalls;

    static int buildCalls;

    static int refreshCalls;

    static int presetCalls;

    static int readCalls;

    static int loadCalls;

    static int initCalls;
}
