/**
 * Clamps a sub-filter's output into a configurable [minClamp, maxClamp] range, either as one pixel
 * row or as three colour rows, and also holds several static helpers. These helpers are a scanline
 * rasteriser for a two-colour ellipse with a border, a digit test, and routines that flush entries
 * or null static fields of other classes. readState sets the lower bound (opcode 0), the upper
 * bound (opcode 1) and the alpha flag (opcode 2); until then the bounds are 0 and 4096. Both pixel
 * getters recompute only while their buffer reports dirty and process TextureGrid.width entries.
 * Several static fields, such as cache and labels, are nulled by more than one method, and later
 * readers then see null.
 */
final class ShadeRaster extends SpriteFilter {
    static int triangleCount;
    /**
     * Nulled by clearCaches when value is -107 or less, and by getMonoPixels when clearFlag is
     * non-zero.
     */
    static EntityCache cache = new EntityCache(100);
    /**
     * Counts only loops that end with value 7 or more, so rasteriseTriangle's call with 39 counts
     * and resetReferences' call with -127 does not.
     */
    static int flushCount;
    static int digitCheckCount;
    static int noValue = -1;
    /**
     * Upper clamp bound, replaced by readState opcode 1.
     */
    private int maxClamp = 4096;
    static int unusedCountI;
    static int interpolateCount;
    static int smoothCount;
    /**
     * Lower clamp bound, replaced by readState opcode 0.
     */
    private int minClamp = 0;
    static int configCount;
    static int resetCount6;
    static int unusedCountO;
    static String cacheKey;
    static int mode = 1;
    static FontRenderer fontRenderer;
    /**
     * Nulled by clearCaches and by any readState call whose flag is not -19.
     */
    static String[] labels = new String[1000];

    /**
     * Calls TerrainRenderer2.updateEntity for each non-null npc whose id is listed in
     * ArchiveCache.entryCounts[0 .. MenuActionHandler.frameCounter). flushCount is counted only
     * when value is 7 or more.
     */
    static final void flushEntries(byte value) {
        boolean debug = client.debugFlag;
        try {
            int index = 0;
            // The loop alternates phases: a true loopCheck runs the bound test, and a false one
            // processes entry index and then advances; with debugFlag set, index 0 is processed
            // before any bound test.
            boolean loopCheck = !debug;
            while (true) {
                if (loopCheck) {
                    // Because ~a > ~b holds exactly when a < b, this test is index <
                    // MenuActionHandler.frameCounter.
                    if (~index > ~MenuActionHandler.frameCounter) {
                        loopCheck = false;
                        continue;
                    }
                    // A value below 7 leaves the loop and returns without touching flushCount.
                    if (value < 7)
                        break;
                    flushCount++;
                    return;
                }
                int entryId = ArchiveCache.entryCounts[index];
                NpcController npc = ActorTable.npcs[entryId];
                if (npc != null) {
                    // targetNpc is dereferenced for every listed npc, so a null there raises
                    // NullPointerException, which is rethrown through wrapException below.
                    TerrainRenderer2.updateEntity(npc, npc.targetNpc.pathIndex, (byte) 123);
                }
                loopCheck = true;
                index++;
            }
        } catch (RuntimeException ex) {
            throw PacketBuffer.wrapException(ex, "lf.E(" + value + ')');
        }
    }

    public ShadeRaster() {
        super(1, false);
    }

    /**
     * Only values of -107 or less have an effect: -107 nulls all four fields, while -106 changes
     * nothing.
     */
    public static void clearCaches(byte value) {
        try {
            if (value <= -107) {
                labels = null;
                cache = null;
                fontRenderer = null;
                cacheKey = null;
            }
        } catch (RuntimeException ex) {
            throw PacketBuffer.wrapException(ex, "lf.D(" + value + ')');
        }
    }

    final int[] getMonoPixels(int clearFlag, int size) {
        boolean debug = client.debugFlag;
        try {
            smoothCount++;
            // Any non-zero clearFlag nulls the shared static cache, which is seen by every user of
            // ShadeRaster.cache and not just this instance.
            if (clearFlag != 0) {
                cache = null;
            }

            int[] result = super.alphaBuffer.getPixels((byte) -62, size);
            // If the slot is not dirty, it is returned with whatever it held from an earlier fill.
            if (super.alphaBuffer.dirty) {
                // The input is sub-filter 0's output for the same row size, read one entry per
                // column.
                int[] source = ((SpriteFilter) this).getSubFilterMono((byte) -115, 0, size);
                int i = 0;
                boolean loopCheck = !debug;
                while (true) {
                    if (loopCheck) {
                        if (i >= TextureGrid.width) {
                            return result;
                        }
                        loopCheck = false;
                    } else {
                        int val = source[i];
                        // clamp the source value into [minClamp, maxClamp]
                        clamp: {
                            // ~val > ~minClamp holds exactly when val < minClamp. With the
                            // defaults 0 and 4096, -5 becomes 0, 5000 becomes 4096 and 300 is
                            // kept.
                            if (~val > ~minClamp) {
                                result[i] = minClamp;
                                if (!debug)
                                    break clamp;
                            }
                            // ~maxClamp <= ~val means val <= maxClamp, so in-range values pass
                            // through unchanged.
                            if (~maxClamp <= ~val) {
                                result[i] = val;
                                if (debug) {
                                    result[i] = maxClamp;
                                }
                            } else {
                                result[i] = maxClamp;
                            }
                        }
                        i++;
                        loopCheck = true;
                    }
                }
            }

            return result;
        } catch (RuntimeException ex) {
            throw PacketBuffer.wrapException(ex, "lf.H(" + clearFlag + ',' + size + ')');
        }
    }

    final int[][] getColourPixels(int channel, int size) {
        boolean debug = client.debugFlag;
        try {
            interpolateCount++;
            // interpolateCount has already been incremented, so rejected calls are counted too;
            // any channel but 1 returns null without reading a buffer.
            if (channel != 1) {
                return null;
            }

            // For the only accepted channel, 1, the slot argument is 1 + 65534 = 65535.
            int[][] result = super.colourBuffer.getSlot(size, channel + 65534);
            if (super.colourBuffer.dirty) {
                // Rows 0, 1 and 2 of sub-filter 0 are treated as red, green and blue, and each is
                // clamped independently into the matching result row.
                int[][] source = ((SpriteFilter) this).getSubFilterColours(0, size, (byte) -114);
                int[] chG = source[1];
                int[] chB = source[2];
                int[] chR = source[0];
                int[] resR = result[0];
                int[] resG = result[1];
                int[] resB = result[2];
                int i = 0;
                boolean loopCheck = !debug;
                while (true) {
                    if (loopCheck) {
                        if (i >= TextureGrid.width) {
                            return result;
                        }
                        loopCheck = false;
                    } else {
                        int r = chR[i];
                        int b = chB[i];
                        int g = chG[i];
                        // each channel is clamped into [minClamp, maxClamp]
                        red: {
                            // ~minClamp >= ~r means r >= minClamp. With bounds 0 and 4096, r =
                            // 5000 gives 4096, r = -1 gives 0 and r = 70 stays 70.
                            if (~minClamp >= ~r) {
                                if (r > maxClamp) {
                                    resR[i] = maxClamp;
                                    if (!debug)
                                        break red;
                                }
                                resR[i] = r;
                                if (debug) {
                                    resR[i] = minClamp;
                                }
                            } else {
                                resR[i] = minClamp;
                            }
                        }
                        green: {
                            // ~minClamp < ~g holds exactly when g < minClamp, so such values take
                            // the lower bound.
                            if (~minClamp < ~g) {
                                resG[i] = minClamp;
                                if (!debug)
                                    break green;
                            }
                            if (g <= maxClamp) {
                                resG[i] = g;
                                if (debug) {
                                    resG[i] = maxClamp;
                                }
                            } else {
                                resG[i] = maxClamp;
                            }
                        }
                        blue: {
                            if (minClamp > b) {
                                resB[i] = minClamp;
                                if (!debug)
                                    break blue;
                            }
                            if (maxClamp >= b) {
                                resB[i] = b;
                                if (debug) {
                                    resB[i] = maxClamp;
                                }
                            } else {
                                resB[i] = maxClamp;
                            }
                        }
                        i++;
                        loopCheck = true;
                    }
                }
            }

            return result;
        } catch (RuntimeException ex) {
            throw PacketBuffer.wrapException(ex, "lf.C(" + channel + ',' + size + ')');
        }
    }

    final void readState(PacketBuffer buffer, byte flag, int opcode) {
        try {
            // Any flag other than -19 nulls the static labels array as a side effect, before the
            // opcode is read.
            if (flag != -19) {
                labels = null;
            }
            configCount++;
            int op = opcode;
            // ~op != -1 means op != 0, so opcode 0 skips straight to the minClamp read below.
            if (~op != -1) {
                if (op == 1) {
                    maxClamp = buffer.readUShortAlt(-64);
                    return;
                }
                // ~op != -3 means op != 2; every opcode other than 0, 1 and 2 returns without
                // reading from the buffer.
                if (~op != -3) {
                    return;
                }
                if (!client.debugFlag) {
                    // ~x == -2 holds exactly when x == 1, so a byte of 1 sets hasAlpha and any
                    // other byte, such as 0 or 2, clears it.
                    super.hasAlpha = ~buffer.readUByte(-121) == -2;
                    return;
                }
            }
            minClamp = buffer.readUShortAlt(-119);
            return;
        } catch (RuntimeException ex) {
            throw PacketBuffer.wrapException(ex, "lf.A(" + (buffer != null ? "{...}" : "null") + ',' + flag + ',' + opcode + ')');
        }
    }

    static final void resetReferences(int flag) {
        try {
            ScanlineFiller.tileData = null;
            TextureScratch.cachedArray = null;
            // A non-zero flag flushes entries at this point, while tileData and
            // TextureScratch.cachedArray are already null and the fields below still hold their
            // values; the argument -127 is below 7, so flushCount is not incremented.
            if (flag != 0)
                flushEntries((byte) -127);
            LayoutCache.cachedArray = null;
            PaletteData.palette = null;
            FlagTable.cachedFlags = null;
            resetCount6++;
            ScratchBuffers.scratch = null;
        } catch (RuntimeException ex) {
            throw PacketBuffer.wrapException(ex, "lf.G(" + flag + ')');
        }
    }

    /**
     * Draws an ellipse centred on tile row `row` and column centerY. Its outer half-width is
     * radius columns and its outer half-height is centerX rows; the inner region is smaller by
     * baseY on both axes. colourA fills the border and colourB the inner region. Row half-widths
     * come from midpoint-style error terms that are updated only by additions.
     */
    static final void rasteriseTriangle(int colourA, byte mode, int row, int centerX, int colourB, int centerY, int baseY, int radius) {
        boolean debug = client.debugFlag;
        try {
            int stepsA = 0;
            triangleCount++;
            // yCursor is the row distance from the centre; it starts at the outer half-height and
            // drops by one per pass.
            int yCursor = centerX;

            // A mode above -114, e.g. -100, first runs flushEntries(39), which counts in
            // flushCount because 39 is 7 or more.
            if (mode > -114) {
                flushEntries((byte) 39);
            }

            // Inner half-axes: dy columns wide and dx rows tall. For example, radius 10, centerX 6
            // and baseY 2 give an inner 8 by 4 region.
            int dy = radius + -baseY;
            int radiusSq = radius * radius;
            int dx = -baseY + centerX;
            int stepsB = 0;
            int centerXSq = centerX * centerX;
            int dxSq = dx * dx;
            int dySq = dy * dy;

            // Java uses only the low five bits of an int shift distance, so these six shifts each
            // double their operand, and the shifts for stepD, stepE, stepF and stepG multiply by
            // four.
            int shiftA = centerXSq << 333712737;
            int shiftB = dySq << 3646625;
            int shiftC = dxSq << -1966534687;
            int shiftD = radiusSq << -1227704703;
            int shiftE = dx << 1141299265;
            int shiftF = centerX << -101468991;

            // errA and errB steer the outer half-width stepsA, and errC and errD steer the inner
            // half-width stepsB; the delta and step values are their increments, which themselves
            // grow by the four-times step values.
            int errA = -(shiftD * (-1 + shiftF)) + centerXSq;
            int errB = radiusSq * (-shiftF + 1) - -shiftA;
            int errC = (1 - shiftE) * dySq + shiftC;
            int stepD = radiusSq << -1834173086;
            int errD = dxSq - (-1 + shiftE) * shiftB;
            int stepE = centerXSq << -525291486;
            int stepF = dySq << 834737506;
            int stepG = dxSq << 254801186;
            int deltaA = shiftD * (shiftF - 3);
            int deltaB = shiftA * 3;
            int deltaC = 3 * shiftC;
            int deltaD = shiftB * (shiftE - 3);
            int stepH = stepG;
            int stepI = stepE;

            // middle row: outer span, inner span, outer span
            if (row >= ErrorHandle.clipTop && row <= client.MAX_RETRIES) {
                int[] rowPixels = TileMarker.tileGrid[row];
                int edgeA = UiNode.median(-24914, -radius + centerY, VersionInfo.minX, Ui.maxX);
                int edgeB = UiNode.median(-24914, radius + centerY, VersionInfo.minX, Ui.maxX);
                int edgeC = UiNode.median(-24914, -dy + centerY, VersionInfo.minX, Ui.maxX);
                int edgeD = UiNode.median(-24914, centerY - -dy, VersionInfo.minX, Ui.maxX);
                ScanlineFiller.fillRow(128, edgeC, edgeA, colourA, rowPixels);
                ScanlineFiller.fillRow(128, edgeD, edgeC, colourB, rowPixels);
                ScanlineFiller.fillRow(128, edgeB, edgeD, colourA, rowPixels);
            }

            int deltaE = stepF * (dx - 1);
            int deltaF = (-1 + centerX) * stepD;
            boolean loopCheck = !debug;
            while (true) {
                if (loopCheck) {
                    // ~yCursor >= -1 means yCursor <= 0, so the loop makes centerX passes, and a
                    // centerX of 0 or less draws only the centre row.
                    if (~yCursor >= -1) {
                        return;
                    }
                    loopCheck = false;
                } else {
                    // The outer half-width widens while errB is negative, since each extra column
                    // adds the growing deltaB.
                    if (errB < 0) {
                        boolean branchA = !debug;
                        while (true) {
                            if (branchA) {
                                if (~errB <= -1) {
                                    break;
                                }
                                branchA = false;
                            } else {
                                stepsA++;
                                errA += stepI;
                                stepI += stepE;
                                errB += deltaB;
                                deltaB += stepE;
                                branchA = true;
                            }
                        }
                    }

                    // rows within the inner extent also get the inner span
                    boolean yBranch = ~yCursor >= ~dx;
                    // The inner-extent test above uses the cursor before this decrement, while the
                    // rows drawn below use the decremented value.
                    yCursor--;
                    if (yBranch) {
                        // The inner half-width widens the same way, driven by errC.
                        if (errC < 0) {
                            boolean branchB = !debug;
                            while (true) {
                                if (branchB) {
                                    if (~errC <= -1) {
                                        break;
                                    }
                                    branchB = false;
                                } else {
                                    errC += deltaC;
                                    errD += stepH;
                                    stepsB++;
                                    deltaC += stepG;
                                    stepH += stepG;
                                    branchB = true;
                                }
                            }
                        }

                        // A negative errD forces one more inner column before the per-row update
                        // below.
                        if (errD < 0) {
                            errD += stepH;
                            errC += deltaC;
                            deltaC += stepG;
                            stepH += stepG;
                            stepsB++;
                        }

                        errD += -deltaD;
                        errC += -deltaE;
                        deltaD -= stepF;
                        deltaE -= stepF;
                    }

                    // Same single extra step for the outer half-width, driven by errA.
                    if (errA < 0) {
                        stepsA++;
                        errA += stepI;
                        errB += deltaB;
                        deltaB += stepE;
                        stepI += stepE;
                    }

                    // rowMinus and rowPlus mirror the cursor above and below the centre row, e.g.
                    // row 50 and yCursor 3 give 47 and 53.
                    int rowMinus = -yCursor + row;
                    errA += -deltaA;
                    errB += -deltaF;
                    deltaA -= stepD;

                    int rowPlus = yCursor + row;

                    rows: {
                        // ~rowPlus <= ~clipTop means rowPlus >= clipTop; the pair is skipped only
                        // when both mirrors lie outside, and each row is still checked on its own
                        // below.
                        if (~rowPlus <= ~ErrorHandle.clipTop && rowMinus <= client.MAX_RETRIES) {
                            int edgeA = UiNode.median(-24914, stepsA + centerY, VersionInfo.minX, Ui.maxX);
                            int edgeB = UiNode.median(-24914, -stepsA + centerY, VersionInfo.minX, Ui.maxX);

                            // Rows within the inner extent get the three spans; other rows get a
                            // single colourA span from centerY - stepsA to centerY + stepsA.
                            if (yBranch) {
                                int edgeC = UiNode.median(-24914, stepsB + centerY, VersionInfo.minX, Ui.maxX);
                                int edgeD = UiNode.median(-24914, centerY - stepsB, VersionInfo.minX, Ui.maxX);

                                if (rowMinus >= ErrorHandle.clipTop) {
                                    int[] rowPixels = TileMarker.tileGrid[rowMinus];
                                    ScanlineFiller.fillRow(128, edgeD, edgeB, colourA, rowPixels);
                                    ScanlineFiller.fillRow(128, edgeC, edgeD, colourB, rowPixels);
                                    ScanlineFiller.fillRow(128, edgeA, edgeC, colourA, rowPixels);
                                }

                                // ~MAX_RETRIES > ~rowPlus means rowPlus > MAX_RETRIES, so the
                                // lower mirror is off the bottom and is skipped.
                                if (~client.MAX_RETRIES > ~rowPlus) {
                                    break rows;
                                }
                                int[] rowPixels = TileMarker.tileGrid[rowPlus];
                                ScanlineFiller.fillRow(128, edgeD, edgeB, colourA, rowPixels);
                                ScanlineFiller.fillRow(128, edgeC, edgeD, colourB, rowPixels);
                                ScanlineFiller.fillRow(128, edgeA, edgeC, colourA, rowPixels);

                                if (!debug)
                                    break rows;
                            }

                            if (~rowMinus <= ~ErrorHandle.clipTop) {
                                ScanlineFiller.fillRow(128, edgeA, edgeB, colourA, TileMarker.tileGrid[rowMinus]);
                            }

                            if (client.MAX_RETRIES >= rowPlus) {
                                ScanlineFiller.fillRow(128, edgeA, edgeB, colourA, TileMarker.tileGrid[rowPlus]);
                            }
                        }
                    }

                    // deltaF shrinks by stepD each row, so the next row's errB update is smaller.
                    deltaF -= stepD;
                    loopCheck = true;
                }
            }
        } catch (RuntimeException ex) {
            throw PacketBuffer.wrapException(ex, "lf.B(" + colourA + ',' + mode + ',' + row + ',' + centerX + ',' + colourB + ',' + centerY + ',' + baseY + ',' + radius + ')');
        }
    }

    /**
     * A phase of -23 or more first runs resetReferences(76), which nulls several static fields and
     * flushes entries. It returns true only for '0' through '9': '7' gives true, while '/' (47)
     * and ':' (58) give false.
     */
    static final boolean isDigit(int phase, char ch) {
        try {
            if (phase >= -23) {
                resetReferences(76);
            }
            digitCheckCount++;
            // ~ch <= -49 means ch >= 48, the code of '0'.
            if (~ch <= -49 && ch <= '9') {
                return true;
            }
            return false;
        } catch (RuntimeException ex) {
            throw PacketBuffer.wrapException(ex, "lf.F(" + phase + ',' + ch + ')');
        }
    }
}
