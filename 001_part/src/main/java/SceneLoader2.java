/*
 * Keeps a list of Stream2 objects read from a packet and applies them to pixel grids whenever the
 * colour or alpha buffer inherited from SpriteFilter is marked dirty. readState fills that list
 * for kind 0, or the hasAlpha flag for kind 1. getColourPixels and getMonoPixels return a buffer
 * slot and, on a dirty buffer, pass a grid to updateObjectBuffers, which applies each object
 * according to its ready and level fields. getColourPixels then splits each packed pixel of its
 * grid into three channel rows. Static helpers clip and draw a slanted line, open a page through
 * the applet context, and release static caches.
 */
import java.net.URL;

/**
 * Built with super(0, true). colourBuffer, alphaBuffer and hasAlpha come from SpriteFilter.
 */
final class SceneLoader2 extends SpriteFilter {

    /**
     * Set false by updateObjectBuffers when its flag is not 17544, and by openPanel when its flag
     * is above -118.
     */
    static boolean isReady = false;
    static EntityCache modelCache = new EntityCache(100);
    /**
     * Stays null until readState reads kind 0; updateObjectBuffers skips the object pass while it
     * is null.
     */
    private Stream2[] objects;
    static int[] palette;
    static ArchiveCache stateBuffer;
    static int panelCount;
    static int lineCount;
    static int shiftCount;
    static int decodeCount;
    static int checkCount;
    static int readCount9;
    static int frameCount;
    static int urlCount;
    static int updateCount;
    static int tickCount;

    private final void updateObjectBuffers(int[][] pixels, int flag) {
        boolean DEBUG = client.debugFlag;
        try {
            updateCount++;
            // The grid is BufferedSocketStream.limit wide and ModelLoaderCache.tValue high, the
            // same size getColourPixels allocates. It is passed to ArchiveLoader.setMapTable, and
            // the viewport is set, before any object runs.
            int width = BufferedSocketStream.limit;
            int height = ModelLoaderCache.tValue;
            ArchiveLoader.setMapTable(pixels, -23780);
            TerrainShader.setViewport(TerrainRenderer.drawCount, PlayerName.viewportHeight, 0, -128, 0);
            if (objects != null) {
                // with the debug flag set, each loop runs its body once before checking its bound
                int idx = 0;
                for (boolean bodyFirst = DEBUG; bodyFirst || objects.length > idx; bodyFirst = false) {
                    Stream2 obj = objects[idx];
                    int level = obj.level;
                    apply: {
                        // ~ready <= -1 means ready >= 0. Non-negative ready and level call
                        // updateBoth. Ready alone calls updateReady, and level alone calls
                        // updateLevel. When both are negative, nothing runs.
                        if (~obj.ready <= -1) {
                            if (~level <= -1) {
                                obj.updateBoth(-1, width, height);
                                if (!DEBUG) {
                                    break apply;
                                }
                            }
                            obj.updateReady(width, height, 0);
                            if (!DEBUG) {
                                break apply;
                            }
                        }
                        if (level >= 0) {
                            obj.updateLevel(width, height, (byte) 84);
                        }
                    }
                    idx++;
                }
            }
            // getColourPixels and getMonoPixels both pass 17544, which returns before isReady is
            // cleared.
            if (flag == 17544) {
                return;
            }
            isReady = false;
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e, "ob.I(" + (pixels != null ? "{...}" : "null") + ',' + flag + ')');
        }
    }

    static final void drawSlantedLine(int x0, int x1, int colour, int y0, int alpha, int y1) {
        boolean DEBUG = client.debugFlag;
        try {
            lineCount++;
            int dy = y1 - y0;
            int dx = -x0 + x1;
            // A flat line goes to TileProcessor.queueEffect, and a zero-length one draws nothing.
            // A vertical line goes to CacheStore.sendReport. Only slanted lines reach the clipping
            // below.
            if (dy == 0) {
                if (~dx != -1) {
                    TileProcessor.queueEffect(x0, y0, true, colour, x1);
                }
                return;
            }
            if (dx == 0) {
                CacheStore.sendReport(false, y0, x0, colour, y1);
                return;
            }
            if (alpha != 255) {
                wrapIndex(23, -24);
            }
            // slope is dx shifted left and divided by dy, the x change per row in scaled units.
            // startX is where the line meets row 0: x0 minus slope * y0 shifted right. Java uses
            // only the low five bits of an int shift count.
            int slope = ((dx << 1110282892) / dy);
            int startX = x0 + -(slope * y0 >> 1525580268);
            int clipStartX;
            int clipStartY;
            // The start point moves along the line to Ui.clipTop when y0 is smaller, to
            // ServerInfo.clipBottom when y0 is larger, and otherwise stays at (x0, y0). Here ~y0
            // >= ~clipBottom means y0 <= clipBottom.
            clipStart: {
                if (Ui.clipTop > y0) {
                    clipStartX = (Ui.clipTop * slope >> 1066718892) + startX;
                    clipStartY = Ui.clipTop;
                    if (!DEBUG) {
                        break clipStart;
                    }
                }
                if (~y0 >= ~ServerInfo.clipBottom) {
                    clipStartY = y0;
                    clipStartX = x0;
                    if (DEBUG) {
                        clipStartX = (slope * ServerInfo.clipBottom >> 191410220) + startX;
                        clipStartY = ServerInfo.clipBottom;
                    }
                } else {
                    clipStartX = (slope * ServerInfo.clipBottom >> 191410220) + startX;
                    clipStartY = ServerInfo.clipBottom;
                }
            }
            // Its x is then held between DrawBounds.clipLeft and client.MAX_RETRIES, the right
            // limit. At either limit, y is recomputed by inverting the line: (x - startX) shifted
            // left, divided by slope.
            if (clipStartX >= DrawBounds.clipLeft) {
                if (~clipStartX < ~client.MAX_RETRIES) {
                    clipStartX = client.MAX_RETRIES;
                    clipStartY = ((client.MAX_RETRIES - startX << 1796394220) / slope);
                    if (DEBUG) {
                        clipStartX = DrawBounds.clipLeft;
                        clipStartY = ((DrawBounds.clipLeft - startX << -1370831732) / slope);
                    }
                }
            } else {
                clipStartX = DrawBounds.clipLeft;
                clipStartY = ((DrawBounds.clipLeft - startX << -1370831732) / slope);
            }
            int clipEndX;
            int clipEndY;
            // The end point is clipped the same way, each end on its own. ~y1 <= ~Ui.clipTop means
            // y1 >= clipTop.
            clipEnd: {
                if (~y1 <= ~Ui.clipTop) {
                    if (~y1 >= ~ServerInfo.clipBottom) {
                        clipEndY = y1;
                        clipEndX = x1;
                        if (!DEBUG) {
                            break clipEnd;
                        }
                    }
                    clipEndY = ServerInfo.clipBottom;
                    clipEndX = (ServerInfo.clipBottom * slope >> -1963253588) + startX;
                    if (DEBUG) {
                        clipEndX = startX + (Ui.clipTop * slope >> 1798984844);
                        clipEndY = Ui.clipTop;
                    }
                } else {
                    clipEndX = startX + (Ui.clipTop * slope >> 1798984844);
                    clipEndY = Ui.clipTop;
                }
            }
            if (clipEndX < DrawBounds.clipLeft) {
                clipEndX = DrawBounds.clipLeft;
                clipEndY = ((-startX + DrawBounds.clipLeft << 2057896748) / slope);
                if (!DEBUG) {
                    SceneRenderer3.drawLine(colour, clipEndX, clipStartX, clipStartY, -96, clipEndY);
                    return;
                }
            }
            if (~clipEndX < ~client.MAX_RETRIES) {
                clipEndX = client.MAX_RETRIES;
                clipEndY = ((-startX + client.MAX_RETRIES << -1567865940) / slope);
            }
            // drawLine takes colour, end x, start x, start y, then end y.
            SceneRenderer3.drawLine(colour, clipEndX, clipStartX, clipStartY, -96, clipEndY);
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e, "ob.J(" + x0 + ',' + x1 + ',' + colour + ',' + y0 + ',' + alpha
                    + ',' + y1 + ')');
        }
    }

    public SceneLoader2() {
        super(0, true);
    }

    public static void releaseCaches(int limit) {
        try {
            stateBuffer = null;
            palette = null;
            modelCache = null;
            if (limit == 4080) {
                return;
            }
            openUrl(null, false, 74);
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e, "ob.B(" + limit + ')');
        }
    }

    static final int wrapIndex(int index, int limit) {
        try {
            // throws ArithmeticException when the divisor is zero
            int remainder = -31 % ((limit - -86) / 39);
            checkCount++;
            // Keeps the low seven bits, 0 to 127: 200 gives 72 and -1 gives 127.
            return 0x7f & index;
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e, "ob.G(" + index + ',' + limit + ')');
        }
    }

    static final void openUrl(String url, boolean newTab, int tag) {
        try {
            open: {
                // The URL is resolved against the applet's code base. With newTab, it opens in a
                // new window ("_blank"). When the debug flag is clear, that attempt ends the work
                // whether it succeeds or fails, with no fallback to the current page.
                if (newTab) {
                    try {
                        AppletHolder.applet.getAppletContext().showDocument(new URL(AppletHolder.applet.getCodeBase(), url),
                                "_blank");
                        break open;
                    } catch (Exception ioException) {
                        if (!client.debugFlag) {
                            break open;
                        }
                    }
                }
                // Otherwise PageScript.call runs with "loggedout" and GameHost.current.handle,
                // then the page replaces the current one ("_top"). Failures in both steps are
                // caught and dropped, so the caller gets no signal.
                try {
                    PageScript.call((byte) 90, "loggedout", GameHost.current.handle);
                } catch (Throwable disconnectThrowable) {
                }
                try {
                    AppletHolder.applet.getAppletContext().showDocument(new URL(AppletHolder.applet.getCodeBase(), url),
                            "_top");
                } catch (Exception showDocException) {
                }
            }
            if (tag != -17137) {
                wrapIndex(47, 21);
            }
            urlCount++;
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e, "ob.E(" + (url != null ? "{...}" : "null") + ',' + newTab + ',' + tag
                    + ')');
        }
    }

    static final int shiftIfPositive(byte shift, int dx) {
        try {
            shiftCount++;
            // Any shift of 30 or less returns -1. Otherwise dx is shifted right without sign
            // extension by a fixed count, so shift only chooses between the two results.
            if (shift <= 30) {
                return -1;
            }
            return dx >>> -2087085750;
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e, "ob.D(" + shift + ',' + dx + ')');
        }
    }

    final int[][] getColourPixels(int mode, int imageId) {
        boolean DEBUG = client.debugFlag;
        try {
            if (mode != 1) {
                stateBuffer = null;
            }
            decodeCount++;
            // This slot is what gets returned; the refresh below runs only while the colour buffer
            // is marked dirty.
            int[][] colourPixels = super.colourBuffer.getSlot(imageId, 65535);
            if (super.colourBuffer.dirty) {
                int width = BufferedSocketStream.limit;
                // The scratch grid has ModelLoaderCache.tValue rows of BufferedSocketStream.limit
                // ints and goes through updateObjectBuffers before it is split.
                int[][] corrected = new int[ModelLoaderCache.tValue][width];
                int[][][] colourPixels1 = super.colourBuffer.getFullImages(mode - 2);
                updateObjectBuffers(corrected, 17544);
                // with the debug flag set, each loop runs its body once before checking its bound
                int row = 0;
                for (boolean rowFirst = DEBUG; rowFirst || ModelLoaderCache.tValue > row; rowFirst = false) {
                    int[] src = corrected[row];
                    int[][] colours = colourPixels1[row];
                    int[] redRow = colours[0];
                    int[] greenRow = colours[1];
                    int[] blueRow = colours[2];
                    int x = 0;
                    for (boolean pixelFirst = DEBUG; pixelFirst || ~BufferedSocketStream.limit < ~x; pixelFirst = false) {
                        // Each packed pixel is split by mask. The 0xff0000 bits go to channel row
                        // 0 and the 0xff00 bits to row 1. The pixel shifted left and masked with
                        // 0xff0 goes to row 2, and the other two are shifted right by fixed
                        // counts.
                        int pixel = src[x];
                        blueRow[x] = MathUtil.bitAnd(4080, pixel << -1461899900);
                        greenRow[x] = (MathUtil.bitAnd(65280, pixel) >> -1784849980);
                        redRow[x] = (MathUtil.bitAnd(16711680, pixel) >> 1829288396);
                        x++;
                    }
                    row++;
                }
            }
            return colourPixels;
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e, "ob.C(" + mode + ',' + imageId + ')');
        }
    }

    static final void openPanel(int flag, int panelId) {
        try {
            panelCount++;
            // PanelRegistry.lookup finds the panel by id, and the panel is marked open.
            PanelRegistry.lookup(11, -66, panelId).setOpen(true);
            if (flag <= -118) {
                return;
            }
            isReady = false;
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e, "ob.F(" + flag + ',' + panelId + ')');
        }
    }

    final void readState(PacketBuffer buffer, byte tag, int kind) {
        boolean DEBUG = client.debugFlag;
        try {
            readCount9++;
            read: {
                // ~kind != -1 means kind != 0, and ~kind != -2 means kind != 1. Kind 1 reads one
                // byte and sets hasAlpha when that byte is 1. Other kinds read nothing.
                if (~kind != -1) {
                    if (~kind != -2) {
                        break read;
                    }
                    super.hasAlpha = ~buffer.readByte(tag - 105) == -2;
                    if (!DEBUG) {
                        break read;
                    }
                }
                // A count byte comes first. Each object is a type byte followed by data that its
                // decoder reads from the same buffer, so the next type byte is read where that
                // decoder stops.
                objects = new Stream2[buffer.readByte(-113)];
                // with the debug flag set, the loop runs its body once before checking its bound
                int idx = 0;
                for (boolean bodyFirst = DEBUG; bodyFirst || objects.length > idx; bodyFirst = false) {
                    int typeId = buffer.readByte(-75);
                    // Type 0 uses GameHost.readObject, type 1 SettingsDecoder.readRecord, type 2
                    // CacheEntry.decodeInfo and type 3 DrawCounter.decode. Any other type leaves
                    // the slot null.
                    switch (typeId) {
                        case 3:
                            if (!DEBUG) {
                                objects[idx] = DrawCounter.decode(buffer, 0);
                                break;
                            }
                        case 0:
                            objects[idx] = GameHost.readObject((byte) 73, buffer);
                            if (!DEBUG) {
                                break;
                            }
                        case 1:
                            objects[idx] = SettingsDecoder.readRecord(buffer,
                                    tag ^ -12175);
                            if (!DEBUG) {
                                break;
                            }
                        case 2:
                            objects[idx] = CacheEntry.decodeInfo(buffer, -62);
                            if (DEBUG) {
                                objects[idx] = DrawCounter.decode(buffer, 0);
                            }
                            break;
                        default:
                            break;
                    }
                    idx++;
                }
            }
            if (tag == -19) {
                return;
            }
            shiftIfPositive((byte) 127, 16);
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e, "ob.A(" + (buffer != null ? "{...}" : "null") + ',' + tag + ','
                    + kind + ')');
        }
    }

    final int[] getMonoPixels(int mode, int bufferId) {
        try {
            frameCount++;
            if (mode != 0) {
                readState(null, (byte) 99, 16);
            }
            // Returns the alpha pixels for bufferId. When the alpha buffer is dirty, all its
            // images go through updateObjectBuffers with 17544, which leaves isReady alone.
            int[] monoPixels = super.alphaBuffer.getPixels((byte) -62, bufferId);
            if (super.alphaBuffer.dirty) {
                updateObjectBuffers(super.alphaBuffer.getAllImages(9115), 17544);
            }
            return monoPixels;
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e, "ob.H(" + mode + ',' + bufferId + ')');
        }
    }

}
