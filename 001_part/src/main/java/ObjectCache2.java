/*
 * Runs a timed fill cycle in which queued nodes are processed in budgeted batches and an active
 * node fills an int buffer 256 entries at a time. It also holds static helpers that draw a tiled
 * map with object sprites, load cached definitions and queue text tasks. update is the main entry:
 * under the instance lock it first charges the time that has passed to the budget through
 * consumeBudget, grows bufferLimit when the target level needs room, then calls flushNodes for
 * each chunk. flushNodes clears the chunk, drains eight bucket lists of nodes once the budget runs
 * out, and lets activeNode fill the chunk. setActiveNode, flush and detach take the same lock, so
 * the active node and the closed state change only between updates.
 */
import java.awt.Component;

class ObjectCache2 {

    /**
     * Set only by detach; once true, update returns immediately without touching time or buffers.
     */
    private boolean closed = false;

    /**
     * Chunk target that update passes to flushNodes 256 entries at a time; while it is null,
     * update stops after its time catch-up step, and detach sets it to null.
     */
    int[] buffer;

    /**
     * Capacity level that update raises by 1024, capped at 16384, whenever target + 256 exceeds
     * it; it is also passed to pauseFor and returned by getBufferLimit, which seeds update's
     * filled count.
     */
    int bufferLimit;

    /**
     * Added to pendingDelta to form update's fill target; after a capped grow, update rewrites
     * pendingDelta so that this sum stays at bufferLimit - 256.
     */
    int baseLevel;

    /**
     * Cap on the summed process() results in one flushNodes drain; reaching it ends every pass at
     * once.
     */
    private int byteBudget = 32;

    /**
     * Reduced by each flushNodes count and each consumeBudget amount, and floored at zero;
     * flushNodes drains the node lists only when this reaches zero while an active node exists.
     */
    private int budgetRemaining;

    /**
     * Holds the previous window's minPending; at each deadline update sets pendingDelta to the
     * smaller of this and the new minPending, then stores the new minPending here.
     */
    private int pendingTotal;

    /**
     * Extra level added to baseLevel for the fill target; it follows the smaller of the last two
     * windows' minPending values.
     */
    private int pendingDelta;

    /**
     * Monotonic time of the last flushNodes call; update's catch-up loop advances it in steps and
     * first clamps it to no more than 500000 behind now.
     */
    private long lastUpdateTime;

    /**
     * First node of each of eight singly linked lists chained through CacheNode3.next; insertNode
     * appends to a list and flushNodes drains and then empties all of them.
     */
    private CacheNode3[] bucketHeads;

    /**
     * Last node of each bucket list, kept so that insertNode can append without walking the list;
     * a drained list gets its tail set back to null.
     */
    private CacheNode3[] bucketTails;

    /**
     * Root node, set only through setActiveNode; flushNodes inserts it first and lets it fill the
     * target, and consumeBudget forwards skipped amounts to it.
     */
    private CacheNode3 activeNode;

    /**
     * When nonzero, update returns until now reaches this time; it is set to now + 2000 after a
     * failure or when nothing is pending.
     */
    private long idleUntil;

    /**
     * Next time at which update re-evaluates pendingDelta; each evaluation pushes it 2000 time
     * units ahead.
     */
    private long nextDeadline;

    /**
     * The filled count at which the last update finished; the next update subtracts its own
     * starting filled count from it to measure how far the level fell.
     */
    private int lastValue;

    /**
     * While set, the next deadline in update only clears it and neither adjusts pendingDelta nor
     * goes idle; requestUpdate, flush, buffer growth, resuming from idle and the constructor set
     * it.
     */
    private boolean dirty;

    /**
     * Largest lastValue - filled seen since the last deadline, reset to 0 at each deadline; 0 here
     * together with a pendingTotal of 0 makes update go idle.
     */
    private int minPending;

    /**
     * Bumped by consumeBudget; most of the static int counters that follow are likewise bumped
     * once per call of one method in this class.
     */
    static int shiftCount;

    /**
     * Bumped by detach.
     */
    static int removeCount;

    /**
     * Bumped by loadDefinition on every lookup, hit or miss.
     */
    static int cacheLookupCount;

    static int zeroCount;

    static int sleepCount;

    static int updateCount;

    static int flushCount;

    static int sentinel = -2;

    /**
     * Cleared by releaseStatics.
     */
    static ArchiveCache cachedRecord;

    static int waitCount;

    static int setCount;

    static int linkCount;

    static int spareFlag;

    /**
     * Bumped by setComponentText.
     */
    static int sendCount;

    static int spareCount;

    /**
     * Bumped by getBufferLimit.
     */
    static int getValueCount;

    static int resetCount;

    static int prepareCount;

    /**
     * Bumped by requestUpdate.
     */
    static int markCount;

    static int drawCount;

    static int attachCount;

    /**
     * Charges amount against budgetRemaining, floors it at zero and, only when flag is 1 and an
     * active node exists, tells that node to skip the same amount; update calls it with 256 for
     * each step of elapsed time that no fill covered.
     */
    private final void consumeBudget(int amount, int flag) {
        try {
            this.budgetRemaining -= amount;
            shiftCount++;
            // Flooring keeps the next flushNodes subtraction measuring from zero rather than from
            // a debt.
            if (this.budgetRemaining < 0) {
                this.budgetRemaining = 0;
            }
            if (flag != 1) {
                return;
            } else if (this.activeNode == null) {
                return;
            } else {
                this.activeNode.skip(amount);
            }
        } catch (RuntimeException exception) {
            // Adds the method tag and its arguments to the exception for context.
            throw PacketBuffer.wrapException(exception, "ic.K(" + amount + ',' + flag + ')');
        }
    }

    /**
     * Draws a grid of map tiles in two passes: first, column by column, each tile's underlay
     * colour, overlay shapes and edge lines; then object sprites over a range two tiles wider on
     * every side. Cell edges come from scaling consecutive indices by tileSize or projectSize,
     * adding originX or projectY and shifting right, so neighbouring cells share an edge, and a
     * cell whose two edges come out equal has width or height zero and is skipped. originY and
     * projectHalf then offset those results into screen pixels.
     */
    static final void drawTiles(int originX, int originY, int centerTileX, int tileSize, byte face,
            int projectY, int baseTileX, int baseTileY, int projectSize, int projectHalf, int visibleTiles) {
        // Read once so that every branch in the call sees the same value.
        boolean debugFlag = client.debugFlag;
        try {
            drawCount++;
            // Column count is centerTileX - baseTileX, plus one when centerTileX is below
            // MapBounds.spareCounter; for example 40 - 10 gives 30 columns, or 31.
            int columns = -baseTileX + centerTileX;
            if (centerTileX < MapBounds.spareCounter) {
                columns++;
            }

            // Row count is visibleTiles - baseTileY, plus one when WorldRenderer.unusedCount2
            // exceeds visibleTiles; ~a < ~b is the same test as a > b.
            int rows = visibleTiles + -baseTileY;
            // Any face above -127 calls releaseStatics(-28) before drawing starts.
            if (face > -127) {
                releaseStatics((byte) -28);
            }

            if (~WorldRenderer.unusedCount2 < ~visibleTiles) {
                rows++;
            }

            int column = 0;
            // Each loop alternates between its condition and its body through a check flag.
            int checkColumn;
            // A check flag starting at 1 makes the first iteration test the bound; with debugFlag
            // set it starts at 0, so the body runs once before any test. Each loop in this method
            // follows this pattern.
            if (debugFlag) {
                checkColumn = 0;
            } else {
                checkColumn = 1;
            }
            while (true) {
                if (checkColumn != 0) {
                    // ~columns >= ~column means column >= columns; after the last tile column,
                    // control moves into the object pass and returns from there, so all tiles are
                    // drawn before any sprite.
                    if (~columns >= ~column) {
                        // Second pass: object sprites over the tiles.
                        int objectColumn = -2;
                        int checkObjectColumn;
                        if (debugFlag) {
                            checkObjectColumn = 0;
                        } else {
                            checkObjectColumn = 1;
                        }
                        while (true) {
                            if (checkObjectColumn != 0) {
                                // Object columns run from -2 through columns + 1, so sprites of
                                // objects stored in cells just outside the tile range are reached
                                // as well.
                                if (~(columns + 2) >= ~objectColumn) {
                                    return;
                                }
                                checkObjectColumn = 0;
                            } else {
                                // Both edges are derived the same way; for example, if left and
                                // right both come out as 10, width is 0 and the column draws
                                // nothing.
                                int left = objectColumn * tileSize + originX >> -1958343344;
                                int right = tileSize * (1 + objectColumn) + originX >> 730872368;
                                int width = -left + right;
                                if (width > 0) {
                                    int rightX = right + originY;
                                    int leftX = left + originY;
                                    // The shift turns the absolute tile x into an index of a
                                    // region table entry, which is checked against
                                    // GameData.objectMaps; with debugFlag set the upper bound is
                                    // not enforced.
                                    int regionX = baseTileX + objectColumn >> -77185978;
                                    if (regionX >= 0 && (regionX <= GameData.objectMaps.length - 1 || debugFlag)) {
                                        int[][] regionObjects = GameData.objectMaps[regionX];
                                        int objectRow = -2;
                                        int checkObjectRow;
                                        if (debugFlag) {
                                            checkObjectRow = 0;
                                        } else {
                                            checkObjectRow = 1;
                                        }
                                        while (true) {
                                            if (checkObjectRow != 0) {
                                                // ~(2 + rows) >= ~objectRow means objectRow >= rows
                                                // + 2, giving rows -2 through rows + 1.
                                                if (~(2 + rows) >= ~objectRow) {
                                                    break;
                                                }
                                                checkObjectRow = 0;
                                            } else {
                                                int bottom = projectY + projectSize * (1 + objectRow) >> -1851388016;
                                                int top = projectY - -(objectRow * projectSize) >> 316124400;
                                                int height = bottom + -top;
                                                // ~height < -1 is height > 0, so rows whose edges
                                                // coincide are skipped.
                                                if (~height < -1) {
                                                    int topY = top + projectHalf;
                                                    int bottomY = bottom + projectHalf;
                                                    int regionY = baseTileY + objectRow >> 339478854;
                                                    if (regionY >= 0 && (~(-1 + regionObjects.length) <= ~regionY || debugFlag)) {
                                                        // Packs the tile x masked to its low six bits with
                                                        // the tile y shifted and masked by 0xfc0 into the
                                                        // six bits above, addressing one entry of a 64 by 64
                                                        // grid.
                                                        int tileIndex = (0x3f & objectColumn - -baseTileX)
                                                                + (baseTileY + objectRow << 417918982 & 0xfc0);
                                                        if (regionObjects[regionY] != null) {
                                                            int objectValue = regionObjects[regionY][tileIndex];
                                                            // The low 13 bits hold the object id, where 0 means
                                                            // an empty cell; the loader is fetched with id - 1.
                                                            int objectId = 0x1fff & objectValue;
                                                            if (objectId != 0) {
                                                                // Orientation and the mirrored flag come from other
                                                                // masked bit fields of the same packed word and
                                                                // select the sprite variant.
                                                                int orientation = (0x62ad & objectValue) >> -121929747;
                                                                boolean mirrored = (objectValue & 0xe991) >> -1567672177 == 1;
                                                                ObjectLoader loader = ObjectLoaders.loadCachedEntry(objectId - 1, 126);
                                                                IndexedSprite sprite = loader.findOrLoadModel(orientation, -95, mirrored);
                                                                if (sprite != null) {
                                                                    // The default size is the sprite's own size scaled
                                                                    // by the cell size over 4; for example, a 16 pixel
                                                                    // wide sprite in an 8 pixel cell is drawn 32 pixels
                                                                    // wide.
                                                                    int spriteWidth = sprite.width * width / 4;
                                                                    int spriteHeight = sprite.height * height / 4;
                                                                    // For a loader with dirty set, the size is instead a
                                                                    // whole number of cells read from the packed word,
                                                                    // with width and height exchanged for odd
                                                                    // orientations.
                                                                    if (loader.dirty) {
                                                                        int sizeX = (0xf80bb & objectValue) >> 1492573456;
                                                                        int sizeY = (objectValue & 0xfd8ca5) >> 1520751540;
                                                                        if ((1 & orientation) == 1) {
                                                                            int swap = sizeX;
                                                                            sizeX = sizeY;
                                                                            sizeY = swap;
                                                                        }
                                                                        spriteHeight = height * sizeY;
                                                                        spriteWidth = sizeX * width;
                                                                    }
                                                                    // ~spriteWidth != -1 means spriteWidth != 0;
                                                                    // zero-sized sprites are not drawn.
                                                                    if (~spriteWidth != -1 && (spriteHeight != 0 || debugFlag)) {
                                                                        // The y of topY + height - spriteHeight puts the
                                                                        // sprite's bottom on the cell's bottom edge; a
                                                                        // nonzero selectedIndex is passed to drawScaled, and
                                                                        // otherwise the clipped draw is used.
                                                                        if (loader.selectedIndex != 0) {
                                                                            sprite.drawScaled(leftX, -spriteHeight + topY - -height,
                                                                                    spriteWidth, spriteHeight, loader.selectedIndex);
                                                                            if (debugFlag) {
                                                                                sprite.drawScaledClipped(leftX,
                                                                                        -spriteHeight + (topY - -height), spriteWidth,
                                                                                        spriteHeight);
                                                                            }
                                                                        } else {
                                                                            sprite.drawScaledClipped(leftX,
                                                                                    -spriteHeight + (topY - -height), spriteWidth,
                                                                                    spriteHeight);
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                                objectRow++;
                                                checkObjectRow = 1;
                                            }
                                        }
                                    }
                                }
                                objectColumn++;
                                checkObjectColumn = 1;
                            }
                        }
                    }
                    checkColumn = 0;
                } else {
                    // First pass: tile colours, shapes and lines.
                    int right = originX + tileSize * (column - -1) >> -1353188080;
                    int left = column * tileSize + originX >> -923868400;
                    int width = -left + right;
                    columnBlock: {
                        // ~width < -1 is width > 0.
                        if (~width < -1) {
                            int regionX = baseTileX + column >> -1685638810;
                            // When regionX lies outside TextureStore.textureTable, each row of the
                            // column is filled with a background colour and the loop breaks to
                            // columnBlock, skipping the layer drawing.
                            if (~regionX > -1 || ~regionX < ~(-1 + TextureStore.textureTable.length)) {
                                left += originY;
                                int fillRow = 0;
                                int checkFillRow;
                                if (debugFlag) {
                                    checkFillRow = 0;
                                } else {
                                    checkFillRow = 1;
                                }
                                while (true) {
                                    if (checkFillRow != 0) {
                                        if (fillRow >= rows) {
                                            right += originY;
                                            if (debugFlag) {
                                                break;
                                            }
                                            break columnBlock;
                                        }
                                        checkFillRow = 0;
                                    } else {
                                        int backgroundColor;
                                        backgroundPick: {
                                            // ~fillColor != 0 means fillColor != -1; any other
                                            // value of the shared fill colour replaces the
                                            // checkerboard.
                                            if (~DisplaySettings.fontCache.fillColor != 0) {
                                                backgroundColor = DisplaySettings.fontCache.fillColor;
                                                if (!debugFlag) {
                                                    break backgroundPick;
                                                }
                                            }
                                            // Comparing bit 4 of the tile x and the tile y
                                            // alternates two colours in blocks of four tiles; for
                                            // example, tiles (3,0) and (4,0) get different
                                            // colours.
                                            if ((4 & fillRow - -baseTileY) == (baseTileX + column & 4)) {
                                                backgroundColor = Palette.colors[1 + PaletteState.fillFlag];
                                                if (debugFlag) {
                                                    backgroundColor = 4936552;
                                                }
                                            } else {
                                                backgroundColor = 4936552;
                                            }
                                        }
                                        // A colour of 0 is raised to 1 here and in the layer code
                                        // below, so every filled cell gets a nonzero colour.
                                        if (backgroundColor == 0) {
                                            backgroundColor = 1;
                                        }
                                        // Row top and height come from consecutive scaled row
                                        // edges, just as the column edges do.
                                        int fillY = (projectY + fillRow * projectSize >> 1662200784) + projectHalf;
                                        Raster.fillRect(left, fillY, width,
                                                projectHalf + (projectY - -((fillRow + 1) * projectSize) >> 1245704272) - fillY,
                                                backgroundColor);
                                        fillRow++;
                                        checkFillRow = 1;
                                    }
                                }
                            }
                            // Per-region tables for this column: underlay colours, two
                            // palette-indexed colour layers, the shape bytes of each layer and the
                            // line types, all addressed by [regionY][tileIndex].
                            int[][] underlays = TextureStore.textureTable[regionX];
                            int x = left + originY;
                            byte[][] firstLayer = OverlayTable.table[regionX];
                            byte[][] firstShapes = ShapeTable.shapes[regionX];
                            int rightX = right + originY;
                            byte[][] secondShapes = SecondaryShapeTable.shapes[regionX];
                            byte[][] secondLayer = LandscapeStore.landscapeData[regionX];
                            byte[][] lineTypes = TileOverlayStore.tileOverlayData[regionX];
                            int row = 0;
                            int checkRow;
                            if (debugFlag) {
                                checkRow = 0;
                            } else {
                                checkRow = 1;
                            }
                            while (true) {
                                if (checkRow != 0) {
                                    // ~rows >= ~row means row >= rows.
                                    if (~rows >= ~row) {
                                        break;
                                    }
                                    checkRow = 0;
                                } else {
                                    int top = projectY + projectSize * row >> -1766865200;
                                    int bottom = projectY - -(projectSize * (1 + row)) >> -802933488;
                                    int height = bottom + -top;
                                    cell: {
                                        if (height > 0) {
                                            int y = top + projectHalf;
                                            int bottomY = bottom + projectHalf;
                                            // localY keeps the low six bits of the tile y; shifted
                                            // above the six bits of tile x, it forms tileIndex,
                                            // the same packing the object pass uses.
                                            int localY = 0x3f & row - -baseTileY;
                                            int regionY = baseTileY + row >> -153827098;
                                            int tileIndex = (column + baseTileX & 0x3f) + (localY << 1775987686);
                                            int baseColor;
                                            // When the tile y falls outside the underlay table or
                                            // its row is null, the base colour comes from the same
                                            // fill-colour or checkerboard rule as the background.
                                            if (regionY < 0 || ~(underlays.length - 1) > ~regionY || underlays[regionY] == null) {
                                                basePick: {
                                                    if (~DisplaySettings.fontCache.fillColor != 0) {
                                                        baseColor = DisplaySettings.fontCache.fillColor;
                                                        if (!debugFlag) {
                                                            break basePick;
                                                        }
                                                    }
                                                    if ((baseTileX + column & 4) != (4 & baseTileY + row)) {
                                                        baseColor = 4936552;
                                                        if (debugFlag) {
                                                            baseColor = Palette.colors[1 + PaletteState.fillFlag];
                                                        }
                                                    } else {
                                                        baseColor = Palette.colors[1 + PaletteState.fillFlag];
                                                    }
                                                }
                                                // An out-of-range region y fills the cell flat and
                                                // ends it; a null row inside the range keeps the
                                                // fallback colour and goes on to the layers.
                                                if (regionY < 0 || ~(underlays.length - 1) > ~regionY) {
                                                    if (baseColor == 0) {
                                                        baseColor = 1;
                                                    }
                                                    Raster.fillRect(x, y, width, height, baseColor);
                                                    if (!debugFlag) {
                                                        break cell;
                                                    }
                                                    baseColor = underlays[regionY][tileIndex];
                                                }
                                            } else {
                                                baseColor = underlays[regionY][tileIndex];
                                            }
                                            // ~baseColor == -1 means baseColor == 0, which is
                                            // raised to 1.
                                            if (~baseColor == -1) {
                                                baseColor = 1;
                                            }
                                            // Layer bytes are read unsigned (0xff) as palette
                                            // indices; a null row gives colour 0, meaning no
                                            // layer.
                                            int firstColor = firstLayer[regionY] != null
                                                    ? Palette.colors[0xff & firstLayer[regionY][tileIndex]] : 0;
                                            int secondColor = secondLayer[regionY] != null
                                                    ? Palette.colors[secondLayer[regionY][tileIndex] & 0xff] : 0;
                                            // With neither layer present, the cell is a flat fill
                                            // of the base colour.
                                            if (firstColor != 0 || secondColor != 0) {
                                                if (firstColor != 0) {
                                                    // The low two shape bits and the bits under 0xfc
                                                    // shifted down are passed to drawShape; a null shape
                                                    // row counts as shape 0.
                                                    byte shape = firstShapes[regionY] == null ? (byte) 0 : firstShapes[regionY][tileIndex];
                                                    int shapeBits = shape & 0xfc;
                                                    // ~firstColor == 0 means firstColor == -1, which
                                                    // becomes 1.
                                                    if (~firstColor == 0) {
                                                        firstColor = 1;
                                                    }
                                                    // ~width < -2 means width > 1: a shaped overlay
                                                    // needs nonzero shape bits and a cell more than one
                                                    // pixel in each direction, otherwise it is a flat
                                                    // fill.
                                                    if (~shapeBits != -1 && ~width < -2 && height > 1) {
                                                        ShapeRenderer.drawShape(3 & shape, height, firstColor, y, 124, x, width,
                                                                baseColor, Raster.pixels, true, shapeBits >> 1064239298);
                                                        if (debugFlag) {
                                                            Raster.fillRect(x, y, width, height, firstColor);
                                                        }
                                                    } else {
                                                        Raster.fillRect(x, y, width, height, firstColor);
                                                    }
                                                }
                                                if (secondColor != 0) {
                                                    // A second-layer colour of -1 takes the base colour
                                                    // instead.
                                                    if (~secondColor == 0) {
                                                        secondColor = baseColor;
                                                    }
                                                    byte shape = secondShapes[regionY][tileIndex];
                                                    int shapeBits = 0xfc & shape;
                                                    // A flat fill covers cells with no shape bits or
                                                    // with one-pixel sides; drawShape still runs after
                                                    // it, with 0 as its other colour and a flag that is
                                                    // true only when firstColor is 0.
                                                    if (~shapeBits == -1 || ~width >= -2 || height <= 1) {
                                                        Raster.fillRect(x, y, width, height, secondColor);
                                                    }
                                                    ShapeRenderer.drawShape(shape & 3, height, secondColor, y, 82, x, width, 0,
                                                            Raster.pixels, ~firstColor == -1, shapeBits >> -798913054);
                                                    if (debugFlag) {
                                                        Raster.fillRect(x, y, width, height, baseColor);
                                                    }
                                                }
                                            } else {
                                                Raster.fillRect(x, y, width, height, baseColor);
                                            }
                                            // The line type byte, read unsigned, selects edge
                                            // lines or corner pixels; 0 draws none.
                                            if (lineTypes[regionY] != null) {
                                                int lineType = 0xff & lineTypes[regionY][tileIndex];
                                                if (lineType != 0) {
                                                    int lineX;
                                                    // lineX is the cell's rightmost pixel column, or x
                                                    // for a one-pixel-wide cell; lineY below is the
                                                    // bottom pixel row, or y for a one-pixel-high cell.
                                                    if (width == 1) {
                                                        lineX = x;
                                                        if (debugFlag) {
                                                            lineX = rightX - 1;
                                                        }
                                                    } else {
                                                        lineX = rightX - 1;
                                                    }
                                                    int lineColor = 13421772;
                                                    int lineY;
                                                    if (height == 1) {
                                                        lineY = y;
                                                        if (debugFlag) {
                                                            lineY = -1 + bottomY;
                                                        }
                                                    } else {
                                                        lineY = -1 + bottomY;
                                                    }
                                                    // Types 5-8, 13-16, 21-24, 27 and 28 are moved down
                                                    // by 4 onto 1-4, 9-12, 17-20, 23 and 24 and drawn in
                                                    // the alternate line colour.
                                                    if (~lineType <= -6 && ~lineType >= -9 || lineType >= 13 && ~lineType >= -17
                                                            || ~lineType <= -22 && lineType <= 24 || lineType == 27 || ~lineType == -29) {
                                                        lineType -= 4;
                                                        lineColor = 13369344;
                                                    }
                                                    // Types 1 to 4 draw the left, top, right and bottom
                                                    // edge; each case leaves the cell once it has drawn.
                                                    if (~lineType == -2) {
                                                        Raster.drawVerticalLine(x, y, height, lineColor);
                                                        if (!debugFlag) {
                                                            break cell;
                                                        }
                                                    }
                                                    if (lineType == 2) {
                                                        Raster.drawHorizontalLine(x, y, width, lineColor);
                                                        if (!debugFlag) {
                                                            break cell;
                                                        }
                                                    }
                                                    if (~lineType == -4) {
                                                        Raster.drawVerticalLine(lineX, y, height, lineColor);
                                                        if (!debugFlag) {
                                                            break cell;
                                                        }
                                                    }
                                                    if (lineType == 4) {
                                                        Raster.drawHorizontalLine(x, lineY, width, lineColor);
                                                        if (!debugFlag) {
                                                            break cell;
                                                        }
                                                    }
                                                    // Type 9 takes the else branch (left and top edges)
                                                    // and type 10 falls through to the right and top
                                                    // edges; the vertical part of these pairs always
                                                    // uses 16777215, not lineColor.
                                                    if (~lineType != -10) {
                                                        if (lineType != 10) {
                                                            // Type 11 pairs the right edge with the bottom edge,
                                                            // and type 12 pairs the left edge with the bottom
                                                            // edge.
                                                            if (lineType == 11) {
                                                                Raster.drawVerticalLine(lineX, y, height, 16777215);
                                                                Raster.drawHorizontalLine(x, lineY, width, lineColor);
                                                                if (!debugFlag) {
                                                                    break cell;
                                                                }
                                                            }
                                                            if (~lineType == -13) {
                                                                Raster.drawVerticalLine(x, y, height, 16777215);
                                                                Raster.drawHorizontalLine(x, lineY, width, lineColor);
                                                                if (!debugFlag) {
                                                                    break cell;
                                                                }
                                                            }
                                                            // Types 17 to 20 set one corner pixel: top-left,
                                                            // top-right (reached by leaving diagonal),
                                                            // bottom-right and bottom-left.
                                                            if (lineType == 17) {
                                                                Raster.drawHorizontalLine(x, y, 1, lineColor);
                                                                if (!debugFlag) {
                                                                    break cell;
                                                                }
                                                            }
                                                            diagonal: {
                                                                if (~lineType != -19) {
                                                                    if (lineType == 19) {
                                                                        Raster.drawHorizontalLine(lineX, lineY, 1, lineColor);
                                                                        if (!debugFlag) {
                                                                            break cell;
                                                                        }
                                                                    }
                                                                    if (lineType == 20) {
                                                                        Raster.drawHorizontalLine(x, lineY, 1, lineColor);
                                                                        if (!debugFlag) {
                                                                            break cell;
                                                                        }
                                                                    }
                                                                    // Type 25 draws a rising diagonal of height pixels
                                                                    // from the bottom-left corner; for height 3 it sets
                                                                    // (x, lineY), (x+1, lineY-1) and (x+2, lineY-2).
                                                                    if (lineType == 25) {
                                                                        int step = 0;
                                                                        int checkStep;
                                                                        if (debugFlag) {
                                                                            checkStep = 0;
                                                                        } else {
                                                                            checkStep = 1;
                                                                        }
                                                                        while (true) {
                                                                            if (checkStep != 0) {
                                                                                if (step >= height) {
                                                                                    if (debugFlag) {
                                                                                        break;
                                                                                    }
                                                                                    break cell;
                                                                                }
                                                                                checkStep = 0;
                                                                            } else {
                                                                                Raster.drawHorizontalLine(step + x, lineY - step, 1, lineColor);
                                                                                step++;
                                                                                checkStep = 1;
                                                                            }
                                                                        }
                                                                    }
                                                                    // Type 26 draws a falling diagonal from the top-left
                                                                    // corner, one pixel per row.
                                                                    if (~lineType == -27) {
                                                                        int step = 0;
                                                                        int checkStep;
                                                                        if (debugFlag) {
                                                                            checkStep = 0;
                                                                        } else {
                                                                            checkStep = 1;
                                                                        }
                                                                        while (true) {
                                                                            if (checkStep != 0) {
                                                                                if (~height >= ~step) {
                                                                                    if (debugFlag) {
                                                                                        break diagonal;
                                                                                    }
                                                                                    break;
                                                                                }
                                                                                checkStep = 0;
                                                                            } else {
                                                                                Raster.drawHorizontalLine(x + step, step + y, 1, lineColor);
                                                                                step++;
                                                                                checkStep = 1;
                                                                            }
                                                                        }
                                                                    }
                                                                    // Any type not handled above draws nothing.
                                                                    break cell;
                                                                }
                                                            }
                                                            // Reached for type 18, which leaves the diagonal
                                                            // block straight away.
                                                            Raster.drawHorizontalLine(lineX, y, 1, lineColor);
                                                            if (!debugFlag) {
                                                                break cell;
                                                            }
                                                        }
                                                        // Reached for type 10.
                                                        Raster.drawVerticalLine(lineX, y, height, 16777215);
                                                        Raster.drawHorizontalLine(x, y, width, lineColor);
                                                        if (debugFlag) {
                                                            Raster.drawVerticalLine(x, y, height, 16777215);
                                                            Raster.drawHorizontalLine(x, y, width, lineColor);
                                                        }
                                                    } else {
                                                        // Reached for type 9.
                                                        Raster.drawVerticalLine(x, y, height, 16777215);
                                                        Raster.drawHorizontalLine(x, y, width, lineColor);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    row++;
                                    checkRow = 1;
                                }
                            }
                        }
                    }
                    column++;
                    checkColumn = 1;
                }
            }
        } catch (RuntimeException exception) {
            // Adds all eleven arguments to the wrapped exception.
            throw PacketBuffer
                    .wrapException(exception,
                            "ic.H(" + originX + ',' + originY + ',' + centerTileX + ',' + tileSize + ',' + face
                                    + ',' + projectY + ',' + baseTileX + ',' + baseTileY + ','
                                    + projectSize + ',' + projectHalf + ',' + visibleTiles + ')');
        }
    }

    /**
     * Sets dirty so that the next deadline in update only clears it; a nonzero value also loads
     * definition -36 with flag -71, which stores it in the cache, and the result is discarded.
     */
    final void requestUpdate(int value) {
        try {
            markCount++;
            this.dirty = true;
            if (value == 0) {
                return;
            }
            loadDefinition((byte) -71, -36);
            return;
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e, "ic.O(" + value + ')');
        }
    }

    /**
     * Hook called by flush; if it throws, flush resets and sets idleUntil 2000 ahead. Here it only
     * counts calls.
     */
    void prepare() throws Exception {
        try {
            prepareCount++;
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e, "ic.G(" + ')');
        }

    }

    /**
     * Hook that update calls after each 256-entry chunk; here it only counts calls.
     */
    void pause() throws Exception {
        try {
            sleepCount++;
            return;
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e, "ic.A(" + ')');
        }
    }

    /**
     * Holds the same lock as update, so the node never changes partway through a fill; a mode
     * below 70 first runs flushNodes(null, -56).
     */
    final synchronized void setActiveNode(CacheNode3 node, int mode) {
        try {
            setCount++;
            if (mode < 70) {
                this.flushNodes((int[]) null, -56);
            }

            this.activeNode = node;
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e,
                    "ic.I(" + (node != null ? "{...}" : "null") + ',' + mode + ')');
        }
    }

    /**
     * Hook that here only counts calls and does nothing with the component.
     */
    void attach(Component component) throws Exception {
        try {
            attachCount++;
            return;
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e, "ic.D(" + (component != null ? "{...}" : "null") + ')');
        }
    }

    /**
     * Appends node to the bucket chosen by shifting level right, which must land in 0 to 7, and
     * records level on the node for weighting its children; any check value other than 10596
     * returns without linking. The node's own next is not cleared, so callers pass a node that is
     * not linked; flushNodes nulls next when it removes one.
     */
    private final void insertNode(int level, CacheNode3 node, int check) {
        try {
            linkCount++;
            int bucket = level >> -196315899;
            CacheNode3 tail = this.bucketTails[bucket];
            if (check != 10596) {
                return;
            } else {
                if (tail != null) {
                    tail.next = node;
                    // Under debugFlag the head is also moved to the new node.
                    if (client.debugFlag) {
                        this.bucketHeads[bucket] = node;
                    }
                } else {
                    this.bucketHeads[bucket] = node;
                }

                this.bucketTails[bucket] = node;
                node.level = level;
            }
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e,
                    "ic.L(" + level + ',' + (node != null ? "{...}" : "null") + ',' + check + ')');
        }
    }

    /**
     * Clears the chunk, and once budgetRemaining is spent, runs queued nodes bucket by bucket,
     * charging each result to byteBudget and to its group, and queues each processed node's
     * children. After the passes it empties every list, then lets the active node fill count
     * entries of target and records the time for update.
     */
    private final void flushNodes(int[] target, int count) {
        int length = count;
        if (OutputMode.stereo) {
            // Stereo output clears twice as many entries; for example, count 256 clears 512.
            length <<= 1;
        }

        ArrayUtil.clearInts(target, 0, length);
        this.budgetRemaining -= count;
        if (this.activeNode != null && this.budgetRemaining <= 0) {
            // Refills the budget from the rate; for example, rate 22050 adds 1378.
            this.budgetRemaining += OutputConfig.rate >> 4;
            NodeWalker.walkNodeTree(this.activeNode, 110);
            // The active node enters the lists with its weight as its level, after NodeWalker has
            // walked its tree.
            this.insertNode(this.activeNode.weight(), this.activeNode, 10596);
            int processed = 0;
            // Mask 255 marks all eight buckets pending, and pass counts down from 7.
            int pendingMask = 255;
            int pass = 7;

            passes:
            while (pendingMask != 0) {
                int bucket;
                int depth;
                // Passes 7 to 0 start at bucket pass with depth 0; negative passes wrap onto
                // buckets 3 to 0 with growing depth, for example -1 gives bucket 3 depth 1 and -5
                // gives bucket 3 depth 2.
                if (pass < 0) {
                    bucket = pass & 3;
                    depth = -(pass >> 2);
                } else {
                    bucket = pass;
                    depth = 0;
                }

                // Masking every fourth bit picks the bucket and the one four above it, and the
                // second gets depth + 1; for example, pass 2 visits bucket 2 at depth 0 and bucket
                // 6 at depth 1.
                for (int bits = pendingMask >>> bucket & 286331153; bits != 0; bits >>>= 4) {
                    if ((bits & 1) != 0) {
                        // The pending bit is cleared before the walk and set again for each
                        // deferred node, so the loop goes on while any bucket still holds deferred
                        // nodes and no stop has been reached.
                        pendingMask &= ~(1 << bucket);
                        CacheNode3 previous = null;
                        CacheNode3 node = this.bucketHeads[bucket];
                        while (node != null) {
                            NodeGroup group = node.group;
                            // A node whose group has already used more than the current depth
                            // stays in place for a later, deeper pass.
                            if (group != null && group.usage > depth) {
                                pendingMask |= 1 << bucket;
                                previous = node;
                                node = node.next;
                                continue;
                            }
                            node.visited = true;
                            int amount = node.process();
                            processed += amount;
                            if (group != null) {
                                group.usage += amount;
                            }

                            // Ends every pass once the summed results reach byteBudget; for
                            // example, with 32, results of 20 and 15 stop after the second node.
                            if (processed >= this.byteBudget) {
                                break passes;
                            }

                            // Children enter at the parent's level scaled by their weight over
                            // 256; for example, level 200 and weight 128 give level 100.
                            CacheNode3 child = node.firstChild();
                            if (child != null) {
                                int level = node.level;
                                for (; child != null; child = node.nextChild()) {
                                    this.insertNode(level * child.weight() >> 8, child, 10596);
                                }
                            }

                            // Unlinks the processed node and patches the head or the previous node
                            // so that the walk continues at next.
                            CacheNode3 next = node.next;
                            node.next = null;
                            if (previous == null) {
                                this.bucketHeads[bucket] = next;
                            } else {
                                previous.next = next;
                            }

                            // Removing the last node makes previous the new tail, or null when the
                            // list is now empty.
                            if (next == null) {
                                this.bucketTails[bucket] = previous;
                            }
                            node = next;
                        }
                    }

                    bucket += 4;
                    depth++;
                }

                --pass;
            }

            // Every list is emptied and each node unlinked, so nodes left after an early stop are
            // dropped rather than carried into the next call.
            for (int index = 0; index < 8; ++index) {
                CacheNode3 node = this.bucketHeads[index];
                CacheNode3[] heads = this.bucketHeads;
                this.bucketTails[index] = null;
                heads[index] = null;
                CacheNode3 next;
                for (; node != null; node = next) {
                    next = node.next;
                    node.next = null;
                }
            }
        }

        // A refill smaller than the overdraw still leaves a debt, which is floored here.
        if (this.budgetRemaining < 0) {
            this.budgetRemaining = 0;
        }

        if (this.activeNode != null) {
            this.activeNode.fill(target, 0, count);
        }

        // update's catch-up loop measures elapsed time from this value.
        this.lastUpdateTime = TimeSource.getMonotonicTime(20215);
    }

    /**
     * Creates a type 3 task for index and queues it; the label is assigned to the same task object
     * after it has been queued.
     */
    static final void setComponentText(byte mode, int index, String text) {
        try {
            sendCount++;
            PathTask task = GameData.createTask(3, -71, index);
            task.enqueue(0);
            if (mode >= -62) {
                setComponentText((byte) 124, -101, null);
            }
            task.label = text;
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e, "ic.Q(" + mode + ',' + index + ','
                    + (text != null ? "{...}" : "null") + ')');
        }
    }

    void reset() {
        try {
            resetCount++;
            return;
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e, "ic.C(" + ')');
        }
    }

    /**
     * Clears the two static message strings and cachedRecord; a flag of -99 does only that, and
     * any other flag first calls drawTiles with fixed arguments.
     */
    public static void releaseStatics(byte flag) {
        try {
            if (flag != -99) {
                drawTiles(53, -12, 8, -103, (byte) -59, 37, 79, -120, -23, 122, -8);
            }

            friendAlreadyMessage = null;
            cachedRecord = null;
            logoutMessage = null;
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e, "ic.N(" + flag + ')');
        }
    }

    /**
     * Returns the cached definition for typeId, or builds one from the archive entry whose group
     * and file are derived from typeId, decoding it when bytes exist and marking it renderable. A
     * flag above -48 returns null and leaves the new definition uncached; requestUpdate passes
     * -71.
     */
    static final NpcDefinition loadDefinition(byte flag, int typeId) {
        try {
            NpcDefinition cached = (NpcDefinition) Definitions.cache.get((byte) 29, typeId);
            cacheLookupCount++;
            if (cached != null) {
                return cached;
            } else {
                byte[] data = GameData.definitionArchive.getEntryBytes((byte) 101, GroupIds.wrapIndex(typeId, -126),
                        FileIds.fromTypeId(typeId, -22825));
                NpcDefinition def = new NpcDefinition();
                def.typeId = typeId;
                // A missing entry still yields a definition that has only its typeId set and has
                // been marked renderable.
                if (data != null) {
                    def.decode(-1, new PacketBuffer(data));
                }

                def.markRenderable(-106);
                if (flag > -48) {
                    return null;
                }
                Definitions.cache.put(typeId, -86, def);

                return def;
            }
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e, "ic.P(" + flag + ',' + typeId + ')');
        }
    }

    /**
     * Hook that update passes bufferLimit to when it resumes from idle and after growing the
     * buffer; here it only counts calls.
     */
    void pauseFor(int ticks) throws Exception {
        try {
            waitCount++;
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e, "ic.B(" + ticks + ')');
        }
    }

    /**
     * Takes this object out of the shared tracker's two member slots and, when both slots are
     * empty, stops the tracker and waits for it; then it resets, marks itself closed, drops buffer
     * and, unless code is -1738, calls flush.
     */
    final synchronized void detach(int code) {
        boolean debugFlag = client.debugFlag;
        try {
            if (TaskRegistry.tracker != null) {
                int remaining = 1;
                for (int index = 0; index < 2; index++) {
                    if (TaskRegistry.tracker.members[index] == this) {
                        TaskRegistry.tracker.members[index] = null;
                    }
                    if (TaskRegistry.tracker.members[index] != null) {
                        remaining = 0;
                    }
                }
                // The tracker is stopped only when neither slot holds any member after this
                // object's removal.
                if (remaining != 0) {
                    TaskRegistry.tracker.stopRequested = true;
                    if (debugFlag) {
                        Scheduler.scheduleTick(-127, 50L);
                    }
                    // Polls in 50L ticks until the tracker reports it is no longer running, then
                    // drops the shared reference.
                    while (TaskRegistry.tracker.running) {
                        Scheduler.scheduleTick(-127, 50L);
                    }
                    TaskRegistry.tracker = null;
                }
            }
            removeCount++;
            this.reset();
            // closed is set before buffer is dropped; later update calls return at the closed
            // check and never reach the buffer.
            this.closed = true;
            this.buffer = null;
            if (code == -1738) {
                return;
            }
            this.flush((byte) -51);
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e, "ic.R(" + code + ')');
        }
    }

    /**
     * One fill cycle: charges the elapsed time to the budget, resumes from idle when its time has
     * come, grows bufferLimit when the target needs more room, then fills 256-entry chunks until
     * filled reaches the target. Every 2000 time units it re-evaluates pendingDelta from the
     * window's lowest level, or goes idle when nothing is pending. Any exception in the fill part
     * resets and idles for 2000.
     */
    final synchronized void update(int code) {
        boolean debugFlag = client.debugFlag;
        try {
            ++updateCount;
            if (this.closed) {
                return;
            }
            long now = TimeSource.getMonotonicTime(20215);
            try {
                int checkTime;
                // ~a > ~b means a < b: a lastUpdateTime more than 500000 behind is pulled up, for
                // example 0 with now 600000 becomes 100000, which bounds the catch-up loop.
                if (~(this.lastUpdateTime - -500000L) > ~now) {
                    this.lastUpdateTime = now - 500000L;
                    if (debugFlag) {
                        checkTime = 0;
                    } else {
                        checkTime = 1;
                    }
                } else {
                    checkTime = 1;
                }
                // While lastUpdateTime + 5000 < now, each step charges 256 to the budget and
                // advances the time by 256000 / rate; for example, rate 22050 gives steps of 11.
                while (true) {
                    if (checkTime != 0) {
                        if (~(5000L + this.lastUpdateTime) <= ~now) {
                            break;
                        }
                        checkTime = 0;
                    } else {
                        this.consumeBudget(256, 1);
                        this.lastUpdateTime += (long) (256000 / OutputConfig.rate);
                        checkTime = 1;
                    }
                }
            } catch (Exception e) {
                // An exception here, such as division by a rate of 0, moves lastUpdateTime
                // straight to now.
                this.lastUpdateTime = now;
            }

            if (this.buffer == null) {
                return;
            }
            try {
                if (this.idleUntil != 0L) {
                    // ~now > ~idleUntil means now < idleUntil: the cycle stays idle until then.
                    if (~now > ~this.idleUntil) {
                        return;
                    }

                    this.pauseFor(this.bufferLimit);
                    this.idleUntil = 0L;
                    this.dirty = true;
                }

                int filled = this.getBufferLimit();
                // ~a > ~b means a < b, so minPending keeps the largest lastValue - filled seen in
                // this window.
                if (~this.minPending > ~(this.lastValue + -filled)) {
                    this.minPending = this.lastValue + -filled;
                }

                int target = this.baseLevel + this.pendingDelta;
                // A target above 16128 is capped there, so that target + 256 never exceeds 16384.
                if (target - -256 > 16384) {
                    target = 16128;
                }

                int checkFill;
                // ~(256 + target) < ~bufferLimit means target + 256 > bufferLimit. For example,
                // bufferLimit 1024 with target 1536 grows to 2048, which then covers 1792, and
                // filled restarts at 0.
                if (~(256 + target) < ~this.bufferLimit) {
                    this.bufferLimit += 1024;
                    if (~this.bufferLimit < -16385) {
                        this.bufferLimit = 16384;
                    }

                    this.reset();
                    this.pauseFor(this.bufferLimit);
                    this.dirty = true;
                    // A capped bufferLimit that still cannot hold the target lowers the target to
                    // bufferLimit - 256 and stores the matching pendingDelta.
                    if (~this.bufferLimit > ~(256 + target)) {
                        target = -256 + this.bufferLimit;
                        this.pendingDelta = target - this.baseLevel;
                    }

                    filled = 0;
                    if (debugFlag) {
                        checkFill = 0;
                    } else {
                        checkFill = 1;
                    }
                } else {
                    checkFill = 1;
                }

                // With the grow example above, six chunks are filled, at filled = 0, 256, ...,
                // 1280, before filled reaches 1536.
                while (true) {
                    if (checkFill != 0) {
                        // ~target >= ~filled means filled >= target, which ends the fill; a code
                        // other than 5034 then runs flushNodes(null, -61).
                        if (~target >= ~filled) {
                            if (code != 5034) {
                                this.flushNodes((int[]) null, -61);
                            }

                            if (this.nextDeadline < now) {
                                deadline: {
                                    // A set dirty flag uses this deadline up only to clear itself.
                                    if (this.dirty) {
                                        this.dirty = false;
                                        if (!debugFlag) {
                                            break deadline;
                                        }
                                    }
                                    // Nothing pending in either window: reset and stay idle for
                                    // 2000.
                                    if (this.minPending == 0 && this.pendingTotal == 0) {
                                        this.reset();
                                        this.idleUntil = now - -2000L;
                                        return;
                                    }
                                    this.pendingDelta = Math.min(this.pendingTotal, this.minPending);
                                    this.pendingTotal = this.minPending;
                                }
                                this.nextDeadline = now + 2000L;
                                this.minPending = 0;
                            }

                            // Stored so that the next update can measure how far the level fell
                            // since this one.
                            this.lastValue = filled;
                            return;
                        }
                        checkFill = 0;
                    } else {
                        this.flushNodes(this.buffer, 256);
                        filled += 256;
                        this.pause();
                        checkFill = 1;
                    }
                }
            } catch (Exception e) {
                // Any failure while filling resets and idles for 2000 instead of propagating.
                this.reset();
                this.idleUntil = 2000L + now;
                return;
            }
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e, "ic.J(" + code + ')');
        }
    }

    /**
     * Marks the state dirty and calls prepare, turning a failure there into reset plus 2000 of
     * idle; the remaining arithmetic only constrains flag.
     */
    final synchronized void flush(int flag) {
        try {
            ++flushCount;
            this.dirty = true;

            try {
                this.prepare();
            } catch (Exception e) {
                this.reset();
                this.idleUntil = TimeSource.getMonotonicTime(20215) - -2000L;
            }

            // Throws an ArithmeticException when (76 - flag) / 38 is zero.
            int check = -93 % ((76 - flag) / 38);
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e, "ic.M(" + flag + ')');
        }
    }

    /**
     * Overridable source for the starting filled count in update; here it returns bufferLimit.
     */
    int getBufferLimit() throws Exception {
        try {
            ++getValueCount;
            return this.bufferLimit;
        } catch (RuntimeException e) {
            throw PacketBuffer.wrapException(e, "ic.F(" + ')');
        }
    }

    /**
     * Cleared together with cachedRecord by releaseStatics.
     */
    static String friendAlreadyMessage = " is already on your friend list.";
    static String logoutMessage = " has logged out.";
    static int spareTotal;

    /**
     * Allocates eight slots per bucket array, matching the eight buckets that flushNodes walks,
     * seeds lastUpdateTime with the current time so that the first update has little to catch up,
     * and sets dirty so that the first deadline only clears it.
     */
    public ObjectCache2() {
        super();
        this.lastUpdateTime = TimeSource.getMonotonicTime(20215);
        this.bucketHeads = new CacheNode3[8];
        this.budgetRemaining = 0;
        this.pendingTotal = 0;
        this.bucketTails = new CacheNode3[8];
        this.idleUntil = 0L;
        this.nextDeadline = 0L;
        this.lastValue = 0;
        this.dirty = true;
        this.minPending = 0;
    }
}
