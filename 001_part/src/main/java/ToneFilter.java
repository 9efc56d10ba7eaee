/**
 * Shades rows of a height field read from sub-filter 0. Differences between neighbouring samples
 * form a slope, the slope picks a value from LightTables.lightTable, and the resulting vector is
 * dotted with a direction held in 4096-based fixed point. readState loads mixWeight, yawAngle and
 * pitchAngle by opcode, but the angles affect output only once clearSubFilters has turned them
 * into coefficients. The static methods are separate helpers for window layout, accent stripping
 * and resetting or setting shared static state.
 */
final class ToneFilter extends SpriteFilter {
    static int coefficientCount;
    static int[] samplesCache = new int[2];
    /**
     * Angles are in units of 1/4096 radian, since computeCoefficients divides them by 4096 before
     * cos and sin; the default 3216 is about 0.785 radians.
     */
    private int yawAngle = 3216;
    /**
     * A direction vector in 4096-based fixed point, applied to the horizontal slope, the vertical
     * slope and the light term in that order. It stays all zero until clearSubFilters fills it,
     * and until then every recomputed pixel is 0.
     */
    private int[] coefficients = new int[3];
    private int pitchAngle = 3216;
    static SceneNodeList sharedBuffer = new SceneNodeList();
    static int filterCount;
    static int charMapCount;
    static int mixCount;
    static int readCount2;
    static int applyCount;
    static int sweepCount;
    static int routeCount;
    static int clearCount;
    /**
     * 4096 stands for 1.0: getMonoPixels scales by mixWeight × TextureMetrics.slotSize >> 12, so
     * the default leaves slotSize unchanged.
     */
    private int mixWeight = 4096;
    static int mode = -1;
    static int flagBits = 0;
    static int assignCount;

    public ToneFilter() {
        super(1, true);
    }

    /**
     * Opcode 0 sets mixWeight, 1 sets yawAngle and 2 sets pitchAngle, each from one readUShortAlt
     * value; any other opcode reads nothing.
     */
    final void readState(PacketBuffer buffer, byte guard, int opcode) {
        boolean debug = client.debugFlag;
        try {
            // with the debug flag set, the opcodes fall through to the later fields
            if (opcode == 0) {
                mixWeight = buffer.readUShortAlt(-106);
                if (debug) {
                    yawAngle = buffer.readUShortAlt(-69);
                    pitchAngle = buffer.readUShortAlt(-88);
                }
            } else if (opcode == 1) {
                yawAngle = buffer.readUShortAlt(-69);
                if (debug)
                    pitchAngle = buffer.readUShortAlt(-88);
            } else if (opcode == 2) {
                if (!debug) {
                    pitchAngle = buffer.readUShortAlt(-88);
                } else {
                    mixWeight = buffer.readUShortAlt(-106);
                    yawAngle = buffer.readUShortAlt(-69);
                    pitchAngle = buffer.readUShortAlt(-88);
                }
            }
            // Any guard other than -19 recomputes coefficients at once through clearSubFilters.
            // With -19 the new angles wait until clearSubFilters next runs, since the private
            // computeCoefficients is called nowhere else.
            if (guard != -19) {
                clearSubFilters((byte) -31);
            }
            readCount2++;
        } catch (RuntimeException exception) {
            throw PacketBuffer.wrapException(exception, new StringBuffer().append("aa.A(")
                    .append(buffer != null ? "{...}" : "null").append(',').append(guard).append(',')
                    .append(opcode).append(')').toString());
        }
    }

    final int[] getMonoPixels(int guard, int row) {
        boolean debug = client.debugFlag;
        try {
            // Any guard but 0 first runs setupOutput with fixed arguments, which lays out the
            // window again; guard 0 avoids that.
            if (guard != 0) {
                setupOutput((byte) 115, 99, -107, true, 91);
            }
            filterCount++;
            int[] pixels = (super.alphaBuffer.getPixels((byte) -62, row));
            // The row comes from alphaBuffer and is only recomputed when alphaBuffer reports
            // dirty; otherwise the stored row is returned unchanged.
            if (super.alphaBuffer.dirty) {
                int scale = mixWeight * TextureMetrics.slotSize >> -243597556;
                // The neighbour row indices are ANDed with TextureRows.mask, so for row 0 the
                // upper neighbour is -1 & TextureRows.mask.
                int[] above = ((SpriteFilter) this).getSubFilterMono((byte) -119, 0, row - 1
                        & TextureRows.mask);
                int[] current = ((SpriteFilter) this).getSubFilterMono((byte) -119, 0, row);
                int[] below = ((SpriteFilter) this).getSubFilterMono((byte) -124, 0, 1 + row & TextureRows.mask);
                int column = 0;
                for (;;) {
                    // with the debug flag set, the first column is taken before the bound check
                    if ((!debug || column > 0) && TextureColumns.limit <= column) {
                        break;
                    }
                    // Java uses only the low five bits of a shift distance. The large constants in
                    // this loop reduce, in order, to 12, 4, 12, 4, 1, 8, 8, 12, 8, 12 and 12,
                    // which makes dy and dx scaled differences and the terms 4096-based products.
                    int dy = (scale * (below[column] - above[column]) >> 433684844);
                    int slopeY = dy >> -40851548;
                    // slopeY becomes the absolute value of dy >> 4, clamped to 255, since ~slopeY
                    // < -256 means slopeY > 255.
                    if (slopeY < 0) {
                        slopeY = -slopeY;
                    }
                    if (~slopeY < -256) {
                        slopeY = 255;
                    }
                    // The horizontal difference is the left neighbour minus the right one, with
                    // both column indices ANDed with ColumnMask.drawCount.
                    int dx = ((-current[column + 1 & ColumnMask.drawCount] + current[ColumnMask.drawCount & column - 1]) * scale
                            >> 1476983084);
                    int slopeX = dx >> 1396918052;
                    if (~slopeX > -1) {
                        slopeX = -slopeX;
                    }
                    if (~slopeX < -256) {
                        slopeX = 255;
                    }
                    // slopeX + slopeY × (slopeY + 1) / 2 indexes the table as a triangle: slopeY 3
                    // and slopeX 2 read entry 2 + 6 = 8.
                    int light = (0xff & LightTables.lightTable
                            [slopeX - -(slopeY * (slopeY + 1) >> -1208357215)]);
                    // lightZ is light × 16, while lightX and lightY are dx and dy times light /
                    // 256, so the pixel is the 4096-based dot product of (lightX, lightY, lightZ)
                    // with coefficients.
                    int lightZ = light * 4096 >> -1028915864;
                    int lightY = dy * light >> 230257896;
                    int termZ = (coefficients[2] * lightZ >> -2055907316);
                    int lightX = (light * dx >> 779197032);
                    int termX = lightX * coefficients[0] >> 1072324524;
                    int termY = (lightY * coefficients[1] >> -280577620);
                    pixels[column] = termZ + termY + termX;
                    column++;
                }
            }
            return pixels;
        } catch (RuntimeException exception) {
            throw PacketBuffer.wrapException(exception, (new StringBuffer().append("aa.H(").append(guard).append(',')
                    .append(row).append(')').toString()));
        }
    }

    /**
     * Builds (cos pitch × sin yaw, cos yaw × cos pitch, sin pitch) scaled by 4096; with both
     * angles at 0 this is (0, 4096, 0).
     */
    private final void computeCoefficients(byte guard) {
        try {
            double cosPitch = (Math.cos(pitchAngle / 4096.0F));
            coefficients[0] = (int) ((double) 4096.0F
                    * (cosPitch * Math.sin(yawAngle / 4096.0F)));
            coefficients[1] = (int) ((Math.cos(yawAngle / 4096.0F))
                    * cosPitch * (double) 4096.0F);
            coefficientCount++;
            coefficients[2] = (int) (Math.sin(pitchAngle / 4096.0F)
                    * (double) 4096.0F);
            int squareX = (coefficients[0] * coefficients[0] >> 1578643820);
            int squareY = (coefficients[1] * coefficients[1] >> -1821433812);
            int squareZ = (coefficients[2] * coefficients[2] >> 1237691052);
            // Only a guard above 105 rescales to length 4096. The squares are taken >> 12, their
            // sum >> 12 goes through sqrt and back × 4096, and each component is divided by that
            // length after << 12. For (0, 4096, 0) the length is 4096 and nothing changes; a
            // squared sum below 4096 gives length 0 and skips the division.
            if (guard > 105) {
                int length = (int) ((Math.sqrt((squareY + (squareX + squareZ)) >> -191080308)) * ((double) 4096.0F));
                if (~length != -1) {
                    coefficients[2] = (coefficients[2] << -1899518900) / length;
                    coefficients[0] = (coefficients[0] << 1105291340) / length;
                    coefficients[1] = (coefficients[1] << 2017118860) / length;
                }
            }
        } catch (RuntimeException exception) {
            throw PacketBuffer.wrapException(exception, (new StringBuffer().append("aa.E(").append(guard).append(')')
                    .toString()));
        }
    }

    final void clearSubFilters(byte guard) {
        try {
            // Guard -125 computes once; any other guard first builds an unnormalised vector, which
            // the second, normalising call then overwrites with the same final result.
            if (guard != -125) {
                computeCoefficients((byte) 64);
            }
            computeCoefficients((byte) 117);
            clearCount++;
        } catch (RuntimeException exception) {
            throw PacketBuffer.wrapException(exception, new StringBuffer().append("aa.N(").append(guard).append(')').toString());
        }
    }

    /**
     * changed starts true only when exactly one of currentMode and displayMode is positive, since
     * ~x < -1 means x > 0. The modes, sizes and both flags then go to LayoutUtil.layoutWindow.
     */
    static final void setupOutput(byte guard, int width, int height, boolean force, int displayMode) {
        try {
            routeCount++;
            NodeCursor.reservedTime = 0L;
            int currentMode = (CacheEntry2.resetIfNeeded(true));
            boolean changed = ~currentMode < -1 != ~displayMode < -1;
            // A guard above -3 also calls stripAccent with guard 81, where (81 - 18) / 55 is 1,
            // and discards the result.
            if (guard > -3) {
                stripAccent((byte) 81, 3, '\uffdc');
            }
            // Mode 3 on either side, or a positive displayMode when the OS name starts with "mac",
            // forces the layout, and a forced positive displayMode counts as changed. For example,
            // current 1 and requested 2 start unchanged but become changed on such a system.
            if (displayMode == 3 || currentMode == 3) {
                force = true;
            }
            if (SystemInfo.osName.startsWith("mac") && displayMode > 0) {
                force = true;
            }
            if (force && displayMode > 0) {
                changed = true;
            }
            LayoutUtil.layoutWindow(77, changed, width, displayMode, height, currentMode, force);
        } catch (RuntimeException exception) {
            throw PacketBuffer.wrapException(exception, (new StringBuffer().append("aa.G(")
                    .append(guard).append(',').append(width).append(',').append(height)
                    .append(',').append(force ? "true" : "false").append(',')
                    .append(displayMode).append(')').toString()));
        }
    }

    /**
     * Drops the two shared static buffers; any non-zero guard also sets mode to 93.
     */
    public static void clearTables2(int guard) {
        try {
            samplesCache = null;
            sharedBuffer = null;
            if (guard != 0)
                mode = 93;
        } catch (RuntimeException exception) {
            throw PacketBuffer.wrapException(exception, ("aa.F(" + guard + ')'));
        }
    }

    /**
     * Stores the source in Projectile.sharedCache; a guard other than 255 also nulls sharedBuffer.
     */
    static final void setSource(int guard, ArchiveCache builtinSource) {
        try {
            Projectile.sharedCache = builtinSource;
            assignCount++;
            if (guard != 255)
                sharedBuffer = null;
        } catch (RuntimeException exception) {
            throw PacketBuffer.wrapException(exception, new StringBuffer().append("aa.B(").append(guard).append(',')
                    .append(builtinSource != null ? "{...}" : "null").append(')').toString());
        }
    }

    /**
     * Maps Latin-1 accented letters, and the characters 338, 339 and 376, to a plain letter of the
     * same case, so 233 (é) becomes 'e' and ß (223) becomes 's'. Ñ and ñ change only when
     * convertTilde is non-zero.
     */
    static final char stripAccent(byte guard, int convertTilde, char c) {
        try {
            // (guard - 18) / 55 is zero for guard -36 through 72, so those guards throw before any
            // mapping; guard 81 gives 1.
            int guardCheck = (107 % ((-18 + guard) / 55));
            charMapCount++;
            // Everything outside 192 to 255 returns here unchanged, except the three characters
            // handled at the end.
            if ((c < 192 || 255 < c) && 338 != c && c != '\u0153'
                    && c != '\u0178')
                return c;
            if (192 <= c && c <= 198)
                return 'A';
            if (c == 199)
                return 'C';
            if (200 <= c && c <= 203)
                return 'E';
            if (204 <= c && c <= 207)
                return 'I';
            if (c == 209 && convertTilde != 0)
                return 'N';
            if (210 <= c && c <= 214)
                return 'O';
            if (217 <= c && c <= 220)
                return 'U';
            if (c == 221)
                return 'Y';
            if (223 == c)
                return 's';
            if (224 <= c && c <= 230)
                return 'a';
            if (231 == c)
                return 'c';
            if (232 <= c && c <= 235)
                return 'e';
            if (c >= 236 && c <= 239)
                return 'i';
            if (c == 241 && convertTilde != 0)
                return 'n';
            if (242 <= c && c <= 246)
                return 'o';
            if (249 <= c && c <= 252)
                return 'u';
            if (c == 253 || c == 255)
                return 'y';
            if (c == 338)
                return 'O';
            if (c == 339)
                return 'o';
            // Characters that match no branch above fall through unchanged, such as 208, 215, 216,
            // 222, 240, 247, 248 and 254, and also 209 and 241 when convertTilde is 0.
            if (c == 376)
                return 'Y';
            else
                return c;
        } catch (RuntimeException exception) {
            throw PacketBuffer.wrapException(exception, (new StringBuffer().append("aa.D(").append(guard).append(',')
                    .append(convertTilde).append(',').append(c).append(')').toString()));
        }
    }
}
