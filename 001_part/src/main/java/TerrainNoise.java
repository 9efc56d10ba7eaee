/**
 * Builds a greyscale pixel row per requested row by counting escape-time iterations of z = z² + c,
 * and decodes its parameters from a PacketBuffer. readState sets scale, offsetY, originX and
 * originY by opcode; getMonoPixels then maps each column and the row through ClipLeft.lookup and
 * SceneController.sineTable into c, refilling the inherited alphaBuffer row only while it is
 * marked dirty. Static helpers also draw a plane's tile components and refresh minimap colours
 * into HslTable.colourCache from per-index client states.
 */
final class TerrainNoise extends SpriteFilter {
    /**
     * Iteration cap per pixel, and the divisor that scales a count into 0..4095.
     */
    private int scale = 20;
    /**
     * Divides both shifted inputs, so larger values pull c toward (offsetY, originY); 0 throws
     * ArithmeticException, which is wrapped.
     */
    private int originX = 1365;
    private int originY = 0;
    static int hCalls;
    private int offsetY = 0;
    static int aCount;
    static int fStaticCount;
    static int fCount;
    static int hCount;
    static int dCount;

    final int[] getMonoPixels(int dummy, int dummy2) {
        boolean debugFlag = client.debugFlag;

        try {
            ++hCalls;
            // Any dummy other than 0 returns null without touching the buffer.
            if (dummy != 0) {
                return null;
            } else {
                int[] is = super.alphaBuffer.getPixels((byte) -62, dummy2);
                // A row that is not dirty is returned as stored.
                if (super.alphaBuffer.dirty) {
                    // the flag skips the bounds check on the first pass
                    boolean skipCheck = debugFlag;
                    // Each column below BufferedSocketStream.limit gets one value: 0 once the
                    // count reaches scale - 1, otherwise (iteration << 12) / scale, so with scale
                    // 20 a count of 5 stores 1024.
                    for (int x = 0; skipCheck || x < BufferedSocketStream.limit; ++x) {
                        skipCheck = false;
                        // Java masks shift counts to five bits, so these shifts are all 12 and
                        // values are 12-bit fixed point: a lookup of 4096 with originX 4096 and
                        // offsetY 0 gives cReal 4096, i.e. 1.0.
                        int cReal = this.offsetY + (ClipLeft.lookup[x] << -291158196) / this.originX;
                        int zReal = cReal;
                        // cImag depends only on the row, so it is the same for every column in
                        // this pass.
                        int cImag = this.originY + (SceneController.sineTable[dummy2] << -1658024212) / this.originX;
                        int zImag = cImag;
                        int realSq = cReal * cReal >> -1089665300;
                        int imagSq = cImag * cImag >> 725459404;
                        // The loop stops when realSq + imagSq reaches 16384, which is 4.0 in this
                        // format, or when iteration reaches scale.
                        int iteration = 0;
                        boolean skipTest = debugFlag;

                        // escape-time iteration of z = z^2 + c in 12-bit fixed point
                        while (skipTest || (realSq + imagSq < 16384 && iteration < this.scale)) {
                            skipTest = false;
                            // zImag is updated first because it needs the old zReal.
                            zImag = cImag + (zReal * zImag >> 1852506572) * 2;
                            // Uses the squares of the previous z; they are recomputed below for
                            // the next loop test.
                            zReal = cReal + (-imagSq + realSq);
                            ++iteration;
                            imagSq = zImag * zImag >> 1712210700;
                            realSq = zReal * zReal >> -1600945332;
                        }

                        is[x] = ~(this.scale - 1) >= ~iteration ? 0 : (iteration << -417413044) / this.scale;
                    }
                }

                return is;
            }
        } catch (RuntimeException ex) {
            throw PacketBuffer.wrapException(ex, "ai.H(" + dummy + ',' + dummy2 + ')');
        }
    }

    static final void drawSprite(int tileX, int tileY, int plane, int mode, int sideSize, int sidesCount, int color, int dummy) {
        try {
            ++dCount;
            // (-17 - mode) / 35 is zero for mode from -51 to 17, which throws before drawing.
            int guard = -23 % ((-17 - mode) / 35);
            // An invalid plane returns without drawing.
            if (!HslTable.isValid(115, plane)) {
                return;
            } else {
                client.drawComponents(SceneCacheReset.tileCache[plane], -1, tileX, sideSize, dummy, sidesCount, tileY, color);
            }
        } catch (RuntimeException ex) {
            throw PacketBuffer.wrapException(ex, "ai.D(" + tileX + ',' + tileY + ',' + plane + ',' + mode + ',' + sideSize + ',' + sidesCount + ',' + color + ',' + dummy + ')');
        }
    }

    final void readState(PacketBuffer buffer, byte dummy, int i) {
        try {
            ++fCount;
            // Any other dummy returns without reading from the buffer.
            if (dummy != -19) {
                return;
            }

            int opcode = i;
            // ~x equals -(x + 1), so the tests pick opcode 0 (originX), 1 (scale), 2 (offsetY) and
            // 3 (originY, or originX in debug mode); other opcodes read nothing.
            if (~opcode != -1) {
                if (~opcode == -2) {
                    this.scale = buffer.readUShortAlt(-62);
                } else if (opcode == 2) {
                    this.offsetY = buffer.readUShortAlt(-99);
                } else if (~opcode == -4) {
                    if (!client.debugFlag) {
                        this.originY = buffer.readUShortAlt(-114);
                    } else {
                        // dummy - 38 is -57 here, since dummy is -19.
                        this.originX = buffer.readUShortAlt(dummy - 38);
                    }
                } else {
                    return;
                }
            } else {
                this.originX = buffer.readUShortAlt(dummy - 38);
            }
        } catch (RuntimeException ex) {
            throw PacketBuffer.wrapException(ex, "ai.A(" + (buffer != null ? "{...}" : "null") + ',' + dummy + ',' + i + ')');
        }
    }

    public TerrainNoise() {
        super(0, true);
    }

    static final void updateMinimapIcons(byte dummy, int dummy2, int dummy3) {
        boolean debugFlag = client.debugFlag;

        try {
            if (dummy != -29) {
                drawSprite(68, -33, 101, 91, 78, 0, 80, 96);
            }

            ++aCount;
            int i = 0;
            boolean skipCheck = debugFlag;

            // Indices from 0 below CacheEntry.checkCounter are visited; a null state is skipped
            // and its colourCache slot left unchanged.
            while (skipCheck || i < CacheEntry.checkCounter) {
                skipCheck = false;
                ClientState3 clientState = Camera2.lookup((byte) -121, i);
                if (clientState != null) {
                    int texture = clientState.pendingValue;
                    // A texture the texture source lacks is treated as none.
                    if (texture >= 0 && !TriangleRasterizer.textureSource.hasTexture((byte) 115, texture)) {
                        texture = -1;
                    }

                    int colour;
                    resolved:
                    {
                        // A negative pendingOpcode falls back to the texture's average colour,
                        // then to lastResult; a lastResult of -1 gives colour -1.
                        if (clientState.pendingOpcode < 0) {
                            if (texture >= 0) {
                                colour = TriangleRasterizer.palette[UiState.clampValue(TriangleRasterizer.textureSource.getAverage(64, texture), dummy - 83, 96)];
                                if (!debugFlag) {
                                    break resolved;
                                }
                            }

                            if (~clientState.lastResult == 0) {
                                colour = -1;
                                if (!debugFlag) {
                                    break resolved;
                                }
                            }

                            int hsl = clientState.lastResult;
                            // Only the low 7 bits are shifted by dummy3 and clamped to 0..127;
                            // bits 7-9 are kept and dummy2 is added before masking bits 10-15. For
                            // hsl 0x04A0, dummy3 100 and dummy2 0x400: 32 + 100 clamps to 127,
                            // then 0x800 and 0x80 are added, giving 2303.
                            int lightness = (hsl & 127) + dummy3;
                            if (lightness < 0) {
                                lightness = 0;
                            } else if (~lightness < -128) {
                                lightness = 127;
                            }

                            lightness += ((hsl + dummy2) & 0xfc00) + (hsl & 896);
                            colour = TriangleRasterizer.palette[UiState.clampValue(lightness, -125, 96)];
                            if (!debugFlag) {
                                break resolved;
                            }
                        }

                        // A non-negative pendingOpcode is used as the colour value, adjusted the
                        // same way as lastResult.
                        int hsl = clientState.pendingOpcode;
                        int lightness = (hsl & 127) - -dummy3;
                        if (~lightness > -1) {
                            lightness = 0;
                        } else if (lightness > 127) {
                            lightness = 127;
                        }

                        lightness += ((hsl + dummy2) & 0xfc00) + (hsl & 896);
                        colour = TriangleRasterizer.palette[UiState.clampValue(lightness, -92, 96)];
                    }

                    // Slot i + 1 is written, so colourCache needs one more slot than checkCounter.
                    HslTable.colourCache[1 + i] = colour;
                }

                ++i;
            }
        } catch (RuntimeException ex) {
            throw PacketBuffer.wrapException(ex, "ai.E(" + dummy + ',' + dummy2 + ',' + dummy3 + ')');
        }
    }

    static final int getScale(int aByte) {
        try {
            // Any non-zero aByte returns 41 without reading ActionRunner.count.
            if (aByte != 0) {
                return 41;
            } else {
                ++fStaticCount;
                return ActionRunner.count;
            }
        } catch (RuntimeException ex) {
            throw PacketBuffer.wrapException(ex, "ai.B(" + aByte + ')');
        }
    }
}
