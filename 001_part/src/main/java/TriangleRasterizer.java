/**
 * Rasterises triangles in software into Canvas2.pixels, one horizontal span per row. A face is
 * drawn as a single packed RGB colour, as palette entries interpolated across it, or as textured
 * texels scaled by an interpolated brightness. Callers set the drawing window with drawScene,
 * which builds rowStarts and the centre; textured faces also need a TextureSource from
 * setTextureSource and a filled palette from setGammaAndPalette. Each triangle routine sorts its
 * vertices into three top-vertex cases, clips rows against 0 and clipHeight, walks the left and
 * right edges in 16.16 fixed point and hands each row to a span routine. The span routines share
 * the static state fadeAlpha, clipping, perspective, opaque, centerX and palette, so the triangle
 * routines set perspective and opaque before drawing their first span, and updateClipFlag decides
 * whether columns are clamped.
 */
final class TriangleRasterizer {
     /**
      * Pixel index in Canvas2.pixels of the first column of each window row, filled by initBuffer.
      * rowStarts[0] also encodes the window's top-left corner on the canvas, which setOrigin,
      * getXOffset and getCurrentRow decode by dividing by the canvas width.
      */
     private static int[] rowStarts = new int[1024];
    /**
     * Weight out of 256 given to the pixel already on the canvas when a span is drawn. 0
     * overwrites; other values blend the new colour with the old one. Values above 10 also send
     * drawTexturedTriangle to its shaded fallback.
     */
    static int fadeAlpha;
    /**
     * Set to true by drawTexturedTriangle when it draws a face as a shaded triangle instead of
     * textured; within this class only the static initialiser sets it false.
     */
    static boolean fallbackUsed;
     /**
      * Centre of projection in window coordinates. Texture numerators are measured from this
      * point, and setOrigin can move it away from the window's middle.
      */
     static int centerX;
     static int centerY;
     /**
      * Window width in pixels. Spans are clamped to it when clipping is on, and updateClipFlag
      * tests vertex columns against it.
      */
     static int clipWidth;
     /**
      * Window height in pixels; every triangle routine caps its vertex rows at this value, so row
      * loops end at the window's last row.
      */
     private static int clipHeight;

     /**
      * Integer reciprocals built in the static initialiser: entry i of this table holds 65536/i,
      * with entry 0 left at 0.
      */
     static int[] reciprocalTable;
     /**
      * Entry i holds 32768/i for i from 1 to 511, with entry 0 left at 0.
      */
     private static int[] halfReciprocalTable;
     /**
      * Sine and cosine tables of 2048 entries scaled by 65536, filled in the static initialiser.
      */
     static int[] sinTable;
     static int[] cosTable;

     /**
      * Chooses the texture layout in the span routines: true reads 64x64 texels with a 12-bit
      * depth shift, false reads 128x128 with a 14-bit shift. The textured triangle routines set it
      * from textureSource.isSmallTexture before any span.
      */
     private static boolean perspective;
     /**
      * When true every texel is written; when false a texel equal to 0 is skipped and the pixel
      * behind it kept.
      */
     private static boolean opaque;
     /**
      * When true the span routines clamp columns to [0, clipWidth]; when false spans are written
      * exactly as given. updateClipFlag sets it.
      */
     static boolean clipping;

     /**
      * 65536 packed 0xRRGGBB colours indexed by a 16-bit value holding hue, saturation and
      * lightness; drawPaletteSpan reads it and buildPalette fills it.
      */
     static int[] palette;

     /**
      * Exponent applied to each channel by buildPalette; it is also handed to
      * textureSource.getTexels by the textured triangle routines.
      */
     static float gamma;

     /**
      * When true drawPaletteSpan reads one palette colour per four pixels; when false it reads one
      * per pixel.
      */
     static boolean fastPath;

     /**
      * Supplies texel arrays, average colours and per-texture flags to the textured triangle
      * routines, which call it without a null check, so it must be set first.
      */
     static TextureSource textureSource;



    /**
     * Makes the canvas's current clip rectangle the drawing window. Call it whenever that
     * rectangle changes and before drawing, because row offsets, window size and centre all come
     * from it.
     */
    static final void drawScene() {
        initBuffer(Canvas2.clipLeft, Canvas2.clipTop, Canvas2.clipRight, Canvas2.clipBottom);
    }

    /**
     * Records the window size, resets the centre to the window's middle and fills rowStarts with
     * the pixel index of the left column of each window row, counted from top.
     */
    private static final void initBuffer(int left, int top, int right, int bottom) {
        clipWidth = right - left;
        clipHeight = bottom - top;
        updateCenter();
        // The table is replaced when the window is taller than it, with a length given by
        // SceneStateManager.scrambleBits applied to clipHeight; a shorter window reuses the
        // existing table without shrinking it.
        if (rowStarts.length < clipHeight)
            rowStarts = new int[SceneStateManager.scrambleBits(clipHeight, -1675860440)];
        // Offsets advance by one canvas width per row. Example: left 5 and top 10 on an
        // 800-pixel-wide canvas give rowStarts[0] = 8005 and rowStarts[1] = 8805.
        int rowStart = top * Canvas2.width + left;
        for (int row = 0; row < clipHeight; row++) {
            rowStarts[row] = rowStart;
            rowStart += Canvas2.width;
        }
    }

    /**
     * Puts the centre at the middle of the window and publishes the window's extent around it to
     * four fields of other classes: minus centerX, clipWidth minus centerX, minus centerY and
     * clipHeight minus centerY. Example: clipWidth 512 gives centerX 256 and horizontal bounds
     * -256 and 256.
     */
    static final void updateCenter() {
        centerX = clipWidth / 2;
        centerY = clipHeight / 2;
        ClipLeft.tickCount = -centerX;
        ClipRect.rightEdge = clipWidth - centerX;
        HuffmanCodec.spareCount = -centerY;
        PercentBuffer.stateTag = clipHeight - centerY;
    }

    /**
     * Moves the centre to the canvas position (originX, originY) while leaving the window in
     * place, then republishes the same four relative bounds as updateCenter, so those bounds no
     * longer need to be symmetric.
     */
    static final void setOrigin(int originX, int originY) {
        int firstRowStart = rowStarts[0];
        // The window's top row is rowStarts[0] divided by the canvas width and its left column is
        // the remainder. Example: rowStarts[0] 8005 with width 800 gives row 10 and column 5, so
        // origin (300, 200) yields centerX 295 and centerY 190.
        int rowIndex = firstRowStart / Canvas2.width;
        centerX = originX - (firstRowStart - rowIndex * Canvas2.width);
        centerY = originY - rowIndex;
        ClipLeft.tickCount = -centerX;
        ClipRect.rightEdge = clipWidth - centerX;
        HuffmanCodec.spareCount = -centerY;
        PercentBuffer.stateTag = clipHeight - centerY;
    }

    /**
     * Left column of the window on the canvas, recovered as the remainder of rowStarts[0] by the
     * canvas width.
     */
    static final int getXOffset() {
        return rowStarts[0] % Canvas2.width;
    }

    /**
     * Top row of the window on the canvas, recovered by dividing rowStarts[0] by the canvas width.
     */
    static final int getCurrentRow() {
        return rowStarts[0] / Canvas2.width;
    }

    /**
     * Fills a triangle with one packed RGB colour given to fillSpanColor on every row. The first
     * three arguments are the vertex rows and the next three the vertex columns, in pixels
     * relative to the window's top-left. Each top-vertex case splits the face at its middle vertex
     * into an upper part bounded by the two edges leaving the top vertex and a lower part in which
     * the shorter of them is replaced by the third edge.
     */
    static final void drawGouraudTriangle(int y0, int y1, int y2, int x0, int x1, int x2, int colour) {
        // slopeA, slopeB and slopeC are the column change per row of edges 0-1, 1-2 and 2-0 in
        // 16.16 fixed point; a horizontal edge gets 0 to avoid a division by zero. Example: x0=10,
        // y0=0, x1=30, y1=20 gives (20<<16)/20 = 65536, one pixel per row.
        int slopeA = 0;
        if (y1 != y0)
            slopeA = (x1 - x0 << 16) / (y1 - y0);
        int slopeB = 0;
        if (y2 != y1)
            slopeB = (x2 - x1 << 16) / (y2 - y1);
        int slopeC = 0;
        if (y2 != y0)
            slopeC = (x0 - x2 << 16) / (y0 - y2);
        // Vertex 0 is the top vertex. A face whose top row is at or below clipHeight lies under
        // the window and draws nothing, and the two lower rows are capped so the row loops end at
        // the window's last row.
        if (y0 <= y1 && y0 <= y2) {
            if (y0 >= clipHeight)
                return;
            if (y1 > clipHeight)
                y1 = clipHeight;
            if (y2 > clipHeight)
                y2 = clipHeight;
            // Vertex 1 is above vertex 2, so edge 0-1 ends first and edge 1-2 takes over from it
            // in the lower part, while edge 2-0 runs the full height.
            if (y1 < y2) {
                int xA;
                // Both running edges start at x0 in 16.16; the assignment also rewrites x0 itself.
                int xB = xA = x0 <<= 16;
                // For a top vertex above the window, each edge is advanced by the rows skipped: y0
                // is negative, so subtracting slope times y0 adds slope times its size. Example:
                // y0=-4 with slopeA=65536 moves xA four pixels right before row 0 is drawn.
                if (y0 < 0) {
                    xB -= slopeC * y0;
                    xA -= slopeA * y0;
                    y0 = 0;
                }
                // xC starts the lower edge at the middle vertex and is moved down to row 0 the
                // same way when that vertex is also above the window; rowsA then becomes 0.
                int xC = x1 <<= 16;
                if (y1 < 0) {
                    xC -= slopeB * y1;
                    y1 = 0;
                }
                // Chooses which running edge is the left end of each span. With a pointed top the
                // edge with the smaller slope lies left; with a flat top (y0 equal to y1) the long
                // edge is compared with the lower edge 1-2, which is the one actually drawn beside
                // it.
                if (y0 != y1 && slopeC < slopeA || y0 == y1 && slopeC > slopeB) {
                    // rowsA counts rows of the upper part and rowsB of the lower part. A count of
                    // zero or less runs its loop no times, which covers a flat top, a flat bottom
                    // and a part wholly above row 0.
                    int rowsB = y2 - y1;
                    int rowsA = y1 - y0;
                    // rowOff is the pixel index of the window's left column on row y0, taken from
                    // rowStarts and then advanced by one canvas width per drawn row.
                    int rowOff = rowStarts[y0];
                    while (--rowsA >= 0) {
                        // Edge positions are truncated from 16.16 to whole columns; fillSpanColor
                        // fills from the first column up to but not including the second.
                        fillSpanColor(Canvas2.pixels, rowOff, colour, 0, xB >> 16, xA >> 16);
                        xB += slopeC;
                        xA += slopeA;
                        rowOff += Canvas2.width;
                    }
                    while (--rowsB >= 0) {
                        fillSpanColor(Canvas2.pixels, rowOff, colour, 0, xB >> 16, xC >> 16);
                        xB += slopeC;
                        xC += slopeB;
                        rowOff += Canvas2.width;
                    }
                    return;
                }
                // Mirror of the branch above: the long edge 2-0 lies on the right, so xA and then
                // xC supply the left end.
                int rowsB = y2 - y1;
                int rowsA = y1 - y0;
                int rowOff = rowStarts[y0];
                while (--rowsA >= 0) {
                    fillSpanColor(Canvas2.pixels, rowOff, colour, 0, xA >> 16, xB >> 16);
                    xB += slopeC;
                    xA += slopeA;
                    rowOff += Canvas2.width;
                }
                while (--rowsB >= 0) {
                    fillSpanColor(Canvas2.pixels, rowOff, colour, 0, xC >> 16, xB >> 16);
                    xB += slopeC;
                    xC += slopeB;
                    rowOff += Canvas2.width;
                }
                return;
            }
            // Vertex 2 is at or above vertex 1, so edge 2-0 (xB) ends at y2 and edge 1-2, started
            // from vertex 2 in xC, continues beside edge 0-1 (xA).
            int xA;
            int xB = xA = x0 <<= 16;
            if (y0 < 0) {
                xB -= slopeC * y0;
                xA -= slopeA * y0;
                y0 = 0;
            }
            // slopeB is the same whichever end of edge 1-2 it is measured from, so stepping
            // downward from vertex 2 toward vertex 1 uses it unchanged.
            int xC = x2 <<= 16;
            if (y2 < 0) {
                xC -= slopeB * y2;
                y2 = 0;
            }
            // Left-right test for this case; with a flat top (y0 equal to y2) the lower edge 1-2
            // is compared with edge 0-1 instead of the ending edge 2-0.
            if (y0 != y2 && slopeC < slopeA || y0 == y2 && slopeB > slopeA) {
                int rowsB = y1 - y2;
                int rowsA = y2 - y0;
                int rowOff = rowStarts[y0];
                while (--rowsA >= 0) {
                    fillSpanColor(Canvas2.pixels, rowOff, colour, 0, xB >> 16, xA >> 16);
                    xB += slopeC;
                    xA += slopeA;
                    rowOff += Canvas2.width;
                }
                while (--rowsB >= 0) {
                    fillSpanColor(Canvas2.pixels, rowOff, colour, 0, xC >> 16, xA >> 16);
                    xC += slopeB;
                    xA += slopeA;
                    rowOff += Canvas2.width;
                }
                return;
            }
            // Mirror of the branch above, with edge 0-1 (xA) as the left end for both parts.
            int rowsB = y1 - y2;
            int rowsA = y2 - y0;
            int rowOff = rowStarts[y0];
            while (--rowsA >= 0) {
                fillSpanColor(Canvas2.pixels, rowOff, colour, 0, xA >> 16, xB >> 16);
                xB += slopeC;
                xA += slopeA;
                rowOff += Canvas2.width;
            }
            while (--rowsB >= 0) {
                fillSpanColor(Canvas2.pixels, rowOff, colour, 0, xA >> 16, xC >> 16);
                xC += slopeB;
                xA += slopeA;
                rowOff += Canvas2.width;
            }
            return;
        }
        // Vertex 1 is the top vertex. The same scheme runs with the vertices rotated: edges 0-1
        // and 1-2 leave vertex 1, and edge 2-0 finishes whichever of them ends first.
        if (y1 <= y2) {
            if (y1 >= clipHeight)
                return;
            if (y2 > clipHeight)
                y2 = clipHeight;
            if (y0 > clipHeight)
                y0 = clipHeight;
            // Vertex 2 is reached before vertex 0, so edge 1-2 (xA) hands over to edge 2-0 started
            // at vertex 2 in xC, while edge 0-1 (xB) continues.
            if (y2 < y0) {
                int xA;
                int xB = xA = x1 <<= 16;
                if (y1 < 0) {
                    // Edge positions are pushed down to row 0 when vertex 1 is above the window,
                    // as in the first case.
                    xB -= slopeA * y1;
                    xA -= slopeB * y1;
                    y1 = 0;
                }
                int xC = x2 <<= 16;
                if (y2 < 0) {
                    xC -= slopeC * y2;
                    y2 = 0;
                }
                // Edge 0-1 (xB) is the left end when its slope is smaller; with a flat top (y1
                // equal to y2) it is compared with edge 2-0, which is drawn beside it in the lower
                // part.
                if (y1 != y2 && slopeA < slopeB || y1 == y2 && slopeA > slopeC) {
                    int rowsB = y0 - y2;
                    int rowsA = y2 - y1;
                    int rowOff = rowStarts[y1];
                    while (--rowsA >= 0) {
                        fillSpanColor(Canvas2.pixels, rowOff, colour, 0, xB >> 16, xA >> 16);
                        xB += slopeA;
                        xA += slopeB;
                        rowOff += Canvas2.width;
                    }
                    while (--rowsB >= 0) {
                        fillSpanColor(Canvas2.pixels, rowOff, colour, 0, xB >> 16, xC >> 16);
                        xB += slopeA;
                        xC += slopeC;
                        rowOff += Canvas2.width;
                    }
                    return;
                }
                int rowsB = y0 - y2;
                int rowsA = y2 - y1;
                int rowOff = rowStarts[y1];
                while (--rowsA >= 0) {
                    fillSpanColor(Canvas2.pixels, rowOff, colour, 0, xA >> 16, xB >> 16);
                    xB += slopeA;
                    xA += slopeB;
                    rowOff += Canvas2.width;
                }
                while (--rowsB >= 0) {
                    fillSpanColor(Canvas2.pixels, rowOff, colour, 0, xC >> 16, xB >> 16);
                    xB += slopeA;
                    xC += slopeC;
                    rowOff += Canvas2.width;
                }
                return;
            }
            // Vertex 0 is reached first, so edge 0-1 (xB) hands over to edge 2-0 started at vertex
            // 0 in xC, while edge 1-2 (xA) continues.
            int xA;
            int xB = xA = x1 <<= 16;
            if (y1 < 0) {
                xB -= slopeA * y1;
                xA -= slopeB * y1;
                y1 = 0;
            }
            int xC = x0 <<= 16;
            if (y0 < 0) {
                xC -= slopeC * y0;
                y0 = 0;
            }
            // No flat-top test is needed: y0 equal to y1 would already have taken the first case,
            // so the apex at vertex 1 is a single point and slopes alone set the sides.
            if (slopeA >= slopeB) {
                int rowsB = y2 - y0;
                int rowsA = y0 - y1;
                int rowOff = rowStarts[y1];
                while (--rowsA >= 0) {
                    fillSpanColor(Canvas2.pixels, rowOff, colour, 0, xA >> 16, xB >> 16);
                    xB += slopeA;
                    xA += slopeB;
                    rowOff += Canvas2.width;
                }
                while (--rowsB >= 0) {
                    fillSpanColor(Canvas2.pixels, rowOff, colour, 0, xA >> 16, xC >> 16);
                    xC += slopeC;
                    xA += slopeB;
                    rowOff += Canvas2.width;
                }
                return;
            }
            int rowsB = y2 - y0;
            int rowsA = y0 - y1;
            int rowOff = rowStarts[y1];
            while (--rowsA >= 0) {
                fillSpanColor(Canvas2.pixels, rowOff, colour, 0, xB >> 16, xA >> 16);
                xB += slopeA;
                xA += slopeB;
                rowOff += Canvas2.width;
            }
            while (--rowsB >= 0) {
                fillSpanColor(Canvas2.pixels, rowOff, colour, 0, xC >> 16, xA >> 16);
                xC += slopeC;
                xA += slopeB;
                rowOff += Canvas2.width;
            }
            return;
        }
        // Vertex 2 is the top vertex, strictly above both others since the earlier tests failed;
        // edges 1-2 and 2-0 leave it.
        if (y2 >= clipHeight)
            return;
        if (y0 > clipHeight)
            y0 = clipHeight;
        if (y1 > clipHeight)
            y1 = clipHeight;
        // Vertex 0 comes before vertex 1, so edge 2-0 (xA) ends at y0 and edge 0-1 continues from
        // vertex 0 in xC beside edge 1-2 (xB).
        if (y0 < y1) {
            int xA;
            int xB = xA = x2 <<= 16;
            if (y2 < 0) {
                xB -= slopeB * y2;
                xA -= slopeC * y2;
                y2 = 0;
            }
            int xC = x0 <<= 16;
            if (y0 < 0) {
                xC -= slopeA * y0;
                y0 = 0;
            }
            // Edge 1-2 (xB) is the left end when its slope is smaller than that of edge 2-0.
            if (slopeB < slopeC) {
                int rowsB = y1 - y0;
                int rowsA = y0 - y2;
                int rowOff = rowStarts[y2];
                while (--rowsA >= 0) {
                    fillSpanColor(Canvas2.pixels, rowOff, colour, 0, xB >> 16, xA >> 16);
                    xB += slopeB;
                    xA += slopeC;
                    rowOff += Canvas2.width;
                }
                while (--rowsB >= 0) {
                    fillSpanColor(Canvas2.pixels, rowOff, colour, 0, xB >> 16, xC >> 16);
                    xB += slopeB;
                    xC += slopeA;
                    rowOff += Canvas2.width;
                }
                return;
            }
            int rowsB = y1 - y0;
            int rowsA = y0 - y2;
            int rowOff = rowStarts[y2];
            while (--rowsA >= 0) {
                fillSpanColor(Canvas2.pixels, rowOff, colour, 0, xA >> 16, xB >> 16);
                xB += slopeB;
                xA += slopeC;
                rowOff += Canvas2.width;
            }
            while (--rowsB >= 0) {
                fillSpanColor(Canvas2.pixels, rowOff, colour, 0, xC >> 16, xB >> 16);
                xB += slopeB;
                xC += slopeA;
                rowOff += Canvas2.width;
            }
            return;
        }
        // Vertex 1 comes before vertex 0, so edge 1-2 (xB) ends at y1 and edge 0-1 continues from
        // vertex 1 in xC; edge 2-0 (xA) runs the full height.
        int xA;
        int xB = xA = x2 <<= 16;
        if (y2 < 0) {
            xB -= slopeB * y2;
            xA -= slopeC * y2;
            y2 = 0;
        }
        int xC = x1 <<= 16;
        if (y1 < 0) {
            xC -= slopeA * y1;
            y1 = 0;
        }
        // Same slope rule as the branch above, but here the long edge 2-0 stays in xA through both
        // parts.
        if (slopeB < slopeC) {
            int rowsB = y0 - y1;
            int rowsA = y1 - y2;
            int rowOff = rowStarts[y2];
            while (--rowsA >= 0) {
                fillSpanColor(Canvas2.pixels, rowOff, colour, 0, xB >> 16, xA >> 16);
                xB += slopeB;
                xA += slopeC;
                rowOff += Canvas2.width;
            }
            while (--rowsB >= 0) {
                fillSpanColor(Canvas2.pixels, rowOff, colour, 0, xC >> 16, xA >> 16);
                xC += slopeA;
                xA += slopeC;
                rowOff += Canvas2.width;
            }
            return;
        }
        int rowsB = y0 - y1;
        int rowsA = y1 - y2;
        int rowOff = rowStarts[y2];
        while (--rowsA >= 0) {
            fillSpanColor(Canvas2.pixels, rowOff, colour, 0, xA >> 16, xB >> 16);
            xB += slopeB;
            xA += slopeC;
            rowOff += Canvas2.width;
        }
        while (--rowsB >= 0) {
            fillSpanColor(Canvas2.pixels, rowOff, colour, 0, xA >> 16, xC >> 16);
            xC += slopeA;
            xA += slopeC;
            rowOff += Canvas2.width;
        }
    }

    /**
     * Draws a triangle whose colour varies linearly across the face: s0, s1 and s2 are palette
     * indices at the vertices, interpolated with 8 fractional bits and looked up by
     * drawPaletteSpan. Row clipping and the three top-vertex cases follow drawGouraudTriangle, but
     * the slopes here are named by the vertices they join and xA, xB follow different edges per
     * case.
     */
    static final void drawShadedTriangle(int y0, int y1, int y2, int x0, int x1, int x2, int s0, int s1, int s2) {
        int dx01 = x1 - x0;
        int dy01 = y1 - y0;
        int dx02 = x2 - x0;
        int dy02 = y2 - y0;
        int ds01 = s1 - s0;
        int ds02 = s2 - s0;
        int dxdy12;
        // dxdy12, dxdy01 and dxdy02 are the edge slopes between the named vertices in 16.16; a
        // horizontal edge gets 0.
        if (y2 != y1)
            dxdy12 = (x2 - x1 << 16) / (y2 - y1);
        else
            dxdy12 = 0;
        int dxdy01;
        if (y1 != y0)
            dxdy01 = (dx01 << 16) / dy01;
        else
            dxdy01 = 0;
        int dxdy02;
        if (y2 != y0)
            dxdy02 = (dx02 << 16) / dy02;
        else
            dxdy02 = 0;
        // det is twice the signed area of the triangle, the cross product of edges 0-1 and 0-2.
        // Zero means the vertices lie on one line, and nothing is drawn.
        int det = dx01 * dy02 - dx02 * dy01;
        if (det == 0)
            return;
        // dsdx and dsdy are the constant palette-index gradients per column and per row, solved
        // from the two edge vectors by Cramer's rule with 8 fractional bits. Example: vertices
        // (0,0), (10,0), (0,10) with s 0, 10, 0 give det 100, dsdx (100<<8)/100 = 256, one index
        // per pixel, and dsdy 0.
        int dsdx = (ds01 * dy02 - ds02 * dy01 << 8) / det;
        int dsdy = (ds02 * dx01 - ds01 * dx02 << 8) / det;
        if (y0 <= y1 && y0 <= y2) {
            if (y0 >= clipHeight)
                return;
            if (y1 > clipHeight)
                y1 = clipHeight;
            if (y2 > clipHeight)
                y2 = clipHeight;
            // sBase is the index at column 0 of the top vertex's row, extrapolated from s0 by
            // dsdx, plus one more dsdx. drawPaletteSpan adds dsdx times the start column, so a
            // span starting at x0 reads s0 plus one step.
            int sBase = (s0 << 8) - dsdx * x0 + dsdx;
            if (y1 < y2) {
                int xA;
                int xB = xA = x0 <<= 16;
                // Skipping rows above the window moves both edges and sBase down to row 0; because
                // y0 is negative, subtracting dsdy times y0 adds the index change over those rows.
                if (y0 < 0) {
                    xA -= dxdy02 * y0;
                    xB -= dxdy01 * y0;
                    sBase -= dsdy * y0;
                    y0 = 0;
                }
                int xC = x1 <<= 16;
                if (y1 < 0) {
                    xC -= dxdy12 * y1;
                    y1 = 0;
                }
                // xA follows edge 0-2 and xB edge 0-1. Edge 0-2 is the left end when its slope is
                // smaller, or, with a flat top, when its slope exceeds that of edge 1-2, which
                // then replaces edge 0-1.
                if (y0 != y1 && dxdy02 < dxdy01 || y0 == y1 && dxdy02 > dxdy12) {
                    int rowsB = y2 - y1;
                    int rowsA = y1 - y0;
                    int rowOff = rowStarts[y0];
                    while (--rowsA >= 0) {
                        // Each row passes its left and right columns, the row's index base sBase
                        // and the per-column step dsdx; sBase then advances by dsdy.
                        drawPaletteSpan(Canvas2.pixels, rowOff, 0, 0, xA >> 16, xB >> 16, sBase, dsdx);
                        xA += dxdy02;
                        xB += dxdy01;
                        sBase += dsdy;
                        rowOff += Canvas2.width;
                    }
                    while (--rowsB >= 0) {
                        drawPaletteSpan(Canvas2.pixels, rowOff, 0, 0, xA >> 16, xC >> 16, sBase, dsdx);
                        xA += dxdy02;
                        xC += dxdy12;
                        sBase += dsdy;
                        rowOff += Canvas2.width;
                    }
                    return;
                }
                int rowsB = y2 - y1;
                int rowsA = y1 - y0;
                int rowOff = rowStarts[y0];
                while (--rowsA >= 0) {
                    drawPaletteSpan(Canvas2.pixels, rowOff, 0, 0, xB >> 16, xA >> 16, sBase, dsdx);
                    xA += dxdy02;
                    xB += dxdy01;
                    sBase += dsdy;
                    rowOff += Canvas2.width;
                }
                while (--rowsB >= 0) {
                    drawPaletteSpan(Canvas2.pixels, rowOff, 0, 0, xC >> 16, xA >> 16, sBase, dsdx);
                    xA += dxdy02;
                    xC += dxdy12;
                    sBase += dsdy;
                    rowOff += Canvas2.width;
                }
                return;
            }
            int xA;
            int xB = xA = x0 <<= 16;
            if (y0 < 0) {
                xA -= dxdy02 * y0;
                xB -= dxdy01 * y0;
                sBase -= dsdy * y0;
                y0 = 0;
            }
            int xC = x2 <<= 16;
            if (y2 < 0) {
                xC -= dxdy12 * y2;
                y2 = 0;
            }
            if (y0 != y2 && dxdy02 < dxdy01 || y0 == y2 && dxdy12 > dxdy01) {
                int rowsB = y1 - y2;
                int rowsA = y2 - y0;
                int rowOff = rowStarts[y0];
                while (--rowsA >= 0) {
                    drawPaletteSpan(Canvas2.pixels, rowOff, 0, 0, xA >> 16, xB >> 16, sBase, dsdx);
                    xA += dxdy02;
                    xB += dxdy01;
                    sBase += dsdy;
                    rowOff += Canvas2.width;
                }
                while (--rowsB >= 0) {
                    drawPaletteSpan(Canvas2.pixels, rowOff, 0, 0, xC >> 16, xB >> 16, sBase, dsdx);
                    xC += dxdy12;
                    xB += dxdy01;
                    sBase += dsdy;
                    rowOff += Canvas2.width;
                }
                return;
            }
            int rowsB = y1 - y2;
            int rowsA = y2 - y0;
            int rowOff = rowStarts[y0];
            while (--rowsA >= 0) {
                drawPaletteSpan(Canvas2.pixels, rowOff, 0, 0, xB >> 16, xA >> 16, sBase, dsdx);
                xA += dxdy02;
                xB += dxdy01;
                sBase += dsdy;
                rowOff += Canvas2.width;
            }
            while (--rowsB >= 0) {
                drawPaletteSpan(Canvas2.pixels, rowOff, 0, 0, xB >> 16, xC >> 16, sBase, dsdx);
                xC += dxdy12;
                xB += dxdy01;
                sBase += dsdy;
                rowOff += Canvas2.width;
            }
            return;
        }
        if (y1 <= y2) {
            if (y1 >= clipHeight)
                return;
            if (y2 > clipHeight)
                y2 = clipHeight;
            if (y0 > clipHeight)
                y0 = clipHeight;
            // Vertex 1 is the top vertex, so the index base is extrapolated from s1 at column x1.
            int sBase = (s1 << 8) - dsdx * x1 + dsdx;
            // Vertex 2 is reached first: edge 1-2 (xB) hands over to edge 0-2 started at vertex 2
            // in xC, while edge 0-1 (xA) continues.
            if (y2 < y0) {
                int xA;
                int xB = xA = x1 <<= 16;
                if (y1 < 0) {
                    xA -= dxdy01 * y1;
                    xB -= dxdy12 * y1;
                    sBase -= dsdy * y1;
                    y1 = 0;
                }
                int xC = x2 <<= 16;
                if (y2 < 0) {
                    xC -= dxdy02 * y2;
                    y2 = 0;
                }
                // Edge 0-1 (xA) is left when its slope is smaller than that of edge 1-2; with a
                // flat top it is compared with edge 0-2 instead.
                if (y1 != y2 && dxdy01 < dxdy12 || y1 == y2 && dxdy01 > dxdy02) {
                    int rowsB = y0 - y2;
                    int rowsA = y2 - y1;
                    int rowOff = rowStarts[y1];
                    while (--rowsA >= 0) {
                        drawPaletteSpan(Canvas2.pixels, rowOff, 0, 0, xA >> 16, xB >> 16, sBase, dsdx);
                        xA += dxdy01;
                        xB += dxdy12;
                        sBase += dsdy;
                        rowOff += Canvas2.width;
                    }
                    while (--rowsB >= 0) {
                        drawPaletteSpan(Canvas2.pixels, rowOff, 0, 0, xA >> 16, xC >> 16, sBase, dsdx);
                        xA += dxdy01;
                        xC += dxdy02;
                        sBase += dsdy;
                        rowOff += Canvas2.width;
                    }
                    return;
                }
                int rowsB = y0 - y2;
                int rowsA = y2 - y1;
                int rowOff = rowStarts[y1];
                while (--rowsA >= 0) {
                    drawPaletteSpan(Canvas2.pixels, rowOff, 0, 0, xB >> 16, xA >> 16, sBase, dsdx);
                    xA += dxdy01;
                    xB += dxdy12;
                    sBase += dsdy;
                    rowOff += Canvas2.width;
                }
                while (--rowsB >= 0) {
                    drawPaletteSpan(Canvas2.pixels, rowOff, 0, 0, xC >> 16, xA >> 16, sBase, dsdx);
                    xA += dxdy01;
                    xC += dxdy02;
                    sBase += dsdy;
                    rowOff += Canvas2.width;
                }
                return;
            }
            // Vertex 0 is reached first: edge 0-1 (xA) hands over to edge 0-2 started at vertex 0
            // in xC, while edge 1-2 (xB) continues.
            int xA;
            int xB = xA = x1 <<= 16;
            if (y1 < 0) {
                xA -= dxdy01 * y1;
                xB -= dxdy12 * y1;
                sBase -= dsdy * y1;
                y1 = 0;
            }
            int xC = x0 <<= 16;
            if (y0 < 0) {
                xC -= dxdy02 * y0;
                y0 = 0;
            }
            if (dxdy01 < dxdy12) {
                int rowsB = y2 - y0;
                int rowsA = y0 - y1;
                int rowOff = rowStarts[y1];
                while (--rowsA >= 0) {
                    drawPaletteSpan(Canvas2.pixels, rowOff, 0, 0, xA >> 16, xB >> 16, sBase, dsdx);
                    xA += dxdy01;
                    xB += dxdy12;
                    sBase += dsdy;
                    rowOff += Canvas2.width;
                }
                while (--rowsB >= 0) {
                    drawPaletteSpan(Canvas2.pixels, rowOff, 0, 0, xC >> 16, xB >> 16, sBase, dsdx);
                    xC += dxdy02;
                    xB += dxdy12;
                    sBase += dsdy;
                    rowOff += Canvas2.width;
                }
                return;
            }
            int rowsB = y2 - y0;
            int rowsA = y0 - y1;
            int rowOff = rowStarts[y1];
            while (--rowsA >= 0) {
                drawPaletteSpan(Canvas2.pixels, rowOff, 0, 0, xB >> 16, xA >> 16, sBase, dsdx);
                xA += dxdy01;
                xB += dxdy12;
                sBase += dsdy;
                rowOff += Canvas2.width;
            }
            while (--rowsB >= 0) {
                drawPaletteSpan(Canvas2.pixels, rowOff, 0, 0, xB >> 16, xC >> 16, sBase, dsdx);
                xC += dxdy02;
                xB += dxdy12;
                sBase += dsdy;
                rowOff += Canvas2.width;
            }
            return;
        }
        if (y2 >= clipHeight)
            return;
        if (y0 > clipHeight)
            y0 = clipHeight;
        if (y1 > clipHeight)
            y1 = clipHeight;
        // Vertex 2 is the top vertex, so the index base is extrapolated from s2 at column x2.
        int sBase = (s2 << 8) - dsdx * x2 + dsdx;
        // Vertex 0 comes first: edge 0-2 (xA) hands over to edge 0-1 from vertex 0 in xC, beside
        // edge 1-2 (xB).
        if (y0 < y1) {
            int xA;
            int xB = xA = x2 <<= 16;
            if (y2 < 0) {
                xA -= dxdy02 * y2;
                xB -= dxdy12 * y2;
                sBase -= dsdy * y2;
                y2 = 0;
            }
            int xC = x0 <<= 16;
            if (y0 < 0) {
                xC -= dxdy01 * y0;
                y0 = 0;
            }
            // Edge 0-2 (xA) is taken as the left end when edge 1-2's slope is at least as large as
            // its own.
            if (dxdy12 >= dxdy02) {
                int rowsB = y1 - y0;
                int rowsA = y0 - y2;
                int rowOff = rowStarts[y2];
                while (--rowsA >= 0) {
                    drawPaletteSpan(Canvas2.pixels, rowOff, 0, 0, xA >> 16, xB >> 16, sBase, dsdx);
                    xA += dxdy02;
                    xB += dxdy12;
                    sBase += dsdy;
                    rowOff += Canvas2.width;
                }
                while (--rowsB >= 0) {
                    drawPaletteSpan(Canvas2.pixels, rowOff, 0, 0, xC >> 16, xB >> 16, sBase, dsdx);
                    xC += dxdy01;
                    xB += dxdy12;
                    sBase += dsdy;
                    rowOff += Canvas2.width;
                }
                return;
            }
            int rowsB = y1 - y0;
            int rowsA = y0 - y2;
            int rowOff = rowStarts[y2];
            while (--rowsA >= 0) {
                drawPaletteSpan(Canvas2.pixels, rowOff, 0, 0, xB >> 16, xA >> 16, sBase, dsdx);
                xA += dxdy02;
                xB += dxdy12;
                sBase += dsdy;
                rowOff += Canvas2.width;
            }
            while (--rowsB >= 0) {
                drawPaletteSpan(Canvas2.pixels, rowOff, 0, 0, xB >> 16, xC >> 16, sBase, dsdx);
                xC += dxdy01;
                xB += dxdy12;
                sBase += dsdy;
                rowOff += Canvas2.width;
            }
            return;
        }
        // Vertex 1 comes first: edge 1-2 (xB) hands over to edge 0-1 from vertex 1 in xC, beside
        // edge 0-2 (xA).
        int xA;
        int xB = xA = x2 <<= 16;
        if (y2 < 0) {
            xA -= dxdy02 * y2;
            xB -= dxdy12 * y2;
            sBase -= dsdy * y2;
            y2 = 0;
        }
        int xC = x1 <<= 16;
        if (y1 < 0) {
            xC -= dxdy01 * y1;
            y1 = 0;
        }
        if (dxdy12 >= dxdy02) {
            int rowsB = y0 - y1;
            int rowsA = y1 - y2;
            int rowOff = rowStarts[y2];
            while (--rowsA >= 0) {
                drawPaletteSpan(Canvas2.pixels, rowOff, 0, 0, xA >> 16, xB >> 16, sBase, dsdx);
                xA += dxdy02;
                xB += dxdy12;
                sBase += dsdy;
                rowOff += Canvas2.width;
            }
            while (--rowsB >= 0) {
                drawPaletteSpan(Canvas2.pixels, rowOff, 0, 0, xA >> 16, xC >> 16, sBase, dsdx);
                xC += dxdy01;
                xA += dxdy02;
                sBase += dsdy;
                rowOff += Canvas2.width;
            }
            return;
        }
        int rowsB = y0 - y1;
        int rowsA = y1 - y2;
        int rowOff = rowStarts[y2];
        while (--rowsA >= 0) {
            drawPaletteSpan(Canvas2.pixels, rowOff, 0, 0, xB >> 16, xA >> 16, sBase, dsdx);
            xA += dxdy02;
            xB += dxdy12;
            sBase += dsdy;
            rowOff += Canvas2.width;
        }
        while (--rowsB >= 0) {
            drawPaletteSpan(Canvas2.pixels, rowOff, 0, 0, xC >> 16, xA >> 16, sBase, dsdx);
            xC += dxdy01;
            xA += dxdy02;
            sBase += dsdy;
            rowOff += Canvas2.width;
        }
    }

    /**
     * Draws a texture-mapped triangle with a brightness b interpolated across the face. The
     * per-vertex u, v, w triples become three numerators that are linear in screen position, and
     * each span divides the first two by the third to find texel coordinates, redoing that
     * division every eight pixels in drawPerspectiveSpanShaded. Slopes and running edges use the
     * same names and vertex cases as drawGouraudTriangle.
     */
    static final void drawTexturedTriangle(int y0, int y1, int y2, int x0, int x1, int x2, int b0, int b1, int b2,
                                           int u0, int u1, int u2, int v0, int v1, int v2, int w0, int w1, int w2, int texId) {
        // Texels are requested from textureSource with the current gamma; the byte argument is
        // passed through as it stands.
        int[] texels = textureSource.getTexels(gamma, (byte) 46, texId);
        // With no texel array, or with fadeAlpha above 10, the face is drawn as a shaded triangle
        // in the texture's average colour, treated as a packed palette index, each vertex's
        // lightness scaled by its b.
        if (texels == null || fadeAlpha > 10) {
            int shade = textureSource.getAverageColour(64, texId);
            fallbackUsed = true;
            drawShadedTriangle(y0, y1, y2, x0, x1, x2, adjustBrightness(shade, b0), adjustBrightness(shade, b1), adjustBrightness(shade, b2));
        } else {
            // Both flags are static and read by the span routines, so they are set here before any
            // row of this face is drawn.
            perspective = textureSource.isSmallTexture(texId, -6410);
            opaque = textureSource.isOpaque((byte) -117, texId);
            int dx01 = x1 - x0;
            int dy01 = y1 - y0;
            int dx02 = x2 - x0;
            int dy02 = y2 - y0;
            int db01 = b1 - b0;
            int db02 = b2 - b0;
            int dxdyA = 0;
            if (y1 != y0)
                dxdyA = (x1 - x0 << 16) / (y1 - y0);
            int dxdyB = 0;
            if (y2 != y1)
                dxdyB = (x2 - x1 << 16) / (y2 - y1);
            int dxdyC = 0;
            if (y2 != y0)
                dxdyC = (x0 - x2 << 16) / (y0 - y2);
            // A zero value means a degenerate face, and the method returns before any row is
            // drawn.
            int det = dx01 * dy02 - dx02 * dy01;
            if (det == 0)
                return;
            // Brightness gradients per column and per row carry 9 fractional bits, and the spans
            // take the accumulated value shifted right by 8, so brightness b becomes a channel
            // multiplier of 2b out of 256. Example: b=64 gives 64<<9 = 32768, and 32768>>8 = 128,
            // which halves each channel.
            int dbdx = (db01 * dy02 - db02 * dy01 << 9) / det;
            int dbdy = (db02 * dx01 - db01 * dx02 << 9) / det;
            // du01, dv01 and dw01 are vertex 0 minus vertex 1; du20, dv20 and dw20 are vertex 2
            // minus vertex 0.
            int du01 = u0 - u1;
            int dv01 = v0 - v1;
            int dw01 = w0 - w1;
            int du20 = u2 - u0;
            int dv20 = v2 - v0;
            int dw20 = w2 - w0;
            // Each triple (gradU0, gradV0, gradW0), (gradU1, gradV1, gradW1) and (gradU2, gradV2,
            // gradW2) is a cross product: edge 2-0 with vertex 0, edge 0-1 with vertex 0, and edge
            // 2-0 with edge 0-1. In each triple the first value is the numerator at the centre,
            // the second its change per column and the third its change per row.
            int gradU0 = du20 * v0 - dv20 * u0 << 14;
            // Column steps are shifted 8 bits, three more than the 5-bit row steps, so they
            // describe eight columns at once; drawPerspectiveSpanShaded shifts them down by 3
            // where it needs a single pixel.
            int gradV0 = dv20 * w0 - dw20 * v0 << 8;
            int gradW0 = dw20 * u0 - du20 * w0 << 5;
            int gradU1 = du01 * v0 - dv01 * u0 << 14;
            int gradV1 = dv01 * w0 - dw01 * v0 << 8;
            int gradW1 = dw01 * u0 - du01 * w0 << 5;
            int gradU2 = dv01 * du20 - du01 * dv20 << 14;
            int gradV2 = dw01 * dv20 - dv01 * dw20 << 8;
            int gradW2 = du01 * dw20 - dw01 * du20 << 5;
            // Vertex 0 is the top vertex. The brightness base and the three numerators are
            // computed after the clip to row 0, so they describe the first row actually drawn.
            if (y0 <= y1 && y0 <= y2) {
                if (y0 >= clipHeight)
                    return;
                if (y1 > clipHeight)
                    y1 = clipHeight;
                if (y2 > clipHeight)
                    y2 = clipHeight;
                // bBase mirrors sBase in drawShadedTriangle: brightness at column 0 of the top row
                // plus one column step, with 9 fractional bits.
                int bBase = (b0 << 9) - dbdx * x0 + dbdx;
                if (y1 < y2) {
                    int xA;
                    int xB = xA = x0 <<= 16;
                    if (y0 < 0) {
                        xB -= dxdyC * y0;
                        xA -= dxdyA * y0;
                        bBase -= dbdy * y0;
                        y0 = 0;
                    }
                    int xC = x1 <<= 16;
                    if (y1 < 0) {
                        xC -= dxdyB * y1;
                        y1 = 0;
                    }
                    // dyTop uses y0 after it has been clamped to 0, so uRow, vRow and wRow hold
                    // the numerators at column centerX on the first drawn row, measured from
                    // centerY.
                    int dyTop = y0 - centerY;
                    int uRow = gradU0 + gradW0 * dyTop;
                    int vRow = gradU1 + gradW1 * dyTop;
                    int wRow = gradU2 + gradW2 * dyTop;
                    // Side choice as in drawGouraudTriangle; in this branch xB, on edge 2-0, is
                    // the left end.
                    if (y0 != y1 && dxdyC < dxdyA || y0 == y1 && dxdyC > dxdyB) {
                        int rowsB = y2 - y1;
                        int rowsA = y1 - y0;
                        int rowOff = rowStarts[y0];
                        while (--rowsA >= 0) {
                            // Each row passes its pixel range, the row's brightness base and
                            // per-column step, the three numerators at the centre column, and
                            // their eight-column steps.
                            drawPerspectiveSpanShaded(Canvas2.pixels, texels, 0, 0, rowOff, xB >> 16, xA >> 16, bBase, dbdx, uRow, vRow, wRow, gradV0, gradV1, gradV2);
                            xB += dxdyC;
                            xA += dxdyA;
                            bBase += dbdy;
                            rowOff += Canvas2.width;
                            // Advancing one row adds each numerator's per-row change, moves
                            // brightness by dbdy and both edges by their slopes.
                            uRow += gradW0;
                            vRow += gradW1;
                            wRow += gradW2;
                        }
                        while (--rowsB >= 0) {
                            drawPerspectiveSpanShaded(Canvas2.pixels, texels, 0, 0, rowOff, xB >> 16, xC >> 16, bBase, dbdx, uRow, vRow, wRow, gradV0, gradV1, gradV2);
                            xB += dxdyC;
                            xC += dxdyB;
                            bBase += dbdy;
                            rowOff += Canvas2.width;
                            uRow += gradW0;
                            vRow += gradW1;
                            wRow += gradW2;
                        }
                        return;
                    }
                    int rowsB = y2 - y1;
                    int rowsA = y1 - y0;
                    int rowOff = rowStarts[y0];
                    while (--rowsA >= 0) {
                        drawPerspectiveSpanShaded(Canvas2.pixels, texels, 0, 0, rowOff, xA >> 16, xB >> 16, bBase, dbdx, uRow, vRow, wRow, gradV0, gradV1, gradV2);
                        xB += dxdyC;
                        xA += dxdyA;
                        bBase += dbdy;
                        rowOff += Canvas2.width;
                        uRow += gradW0;
                        vRow += gradW1;
                        wRow += gradW2;
                    }
                    while (--rowsB >= 0) {
                        drawPerspectiveSpanShaded(Canvas2.pixels, texels, 0, 0, rowOff, xC >> 16, xB >> 16, bBase, dbdx, uRow, vRow, wRow, gradV0, gradV1, gradV2);
                        xB += dxdyC;
                        xC += dxdyB;
                        bBase += dbdy;
                        rowOff += Canvas2.width;
                        uRow += gradW0;
                        vRow += gradW1;
                        wRow += gradW2;
                    }
                    return;
                }
                int xA;
                int xB = xA = x0 <<= 16;
                if (y0 < 0) {
                    xB -= dxdyC * y0;
                    xA -= dxdyA * y0;
                    bBase -= dbdy * y0;
                    y0 = 0;
                }
                int xC = x2 <<= 16;
                if (y2 < 0) {
                    xC -= dxdyB * y2;
                    y2 = 0;
                }
                int dyTop = y0 - centerY;
                int uRow = gradU0 + gradW0 * dyTop;
                int vRow = gradU1 + gradW1 * dyTop;
                int wRow = gradU2 + gradW2 * dyTop;
                // With a flat top (y0 equal to y2) the left-right test compares edge 1-2, which is
                // drawn in the lower part, with edge 0-1.
                if (y0 != y2 && dxdyC < dxdyA || y0 == y2 && dxdyB > dxdyA) {
                    int rowsB = y1 - y2;
                    int rowsA = y2 - y0;
                    int rowOff = rowStarts[y0];
                    while (--rowsA >= 0) {
                        drawPerspectiveSpanShaded(Canvas2.pixels, texels, 0, 0, rowOff, xB >> 16, xA >> 16, bBase, dbdx, uRow, vRow, wRow, gradV0, gradV1, gradV2);
                        xB += dxdyC;
                        xA += dxdyA;
                        bBase += dbdy;
                        rowOff += Canvas2.width;
                        uRow += gradW0;
                        vRow += gradW1;
                        wRow += gradW2;
                    }
                    while (--rowsB >= 0) {
                        drawPerspectiveSpanShaded(Canvas2.pixels, texels, 0, 0, rowOff, xC >> 16, xA >> 16, bBase, dbdx, uRow, vRow, wRow, gradV0, gradV1, gradV2);
                        xC += dxdyB;
                        xA += dxdyA;
                        bBase += dbdy;
                        rowOff += Canvas2.width;
                        uRow += gradW0;
                        vRow += gradW1;
                        wRow += gradW2;
                    }
                    return;
                }
                int rowsB = y1 - y2;
                int rowsA = y2 - y0;
                int rowOff = rowStarts[y0];
                while (--rowsA >= 0) {
                    drawPerspectiveSpanShaded(Canvas2.pixels, texels, 0, 0, rowOff, xA >> 16, xB >> 16, bBase, dbdx, uRow, vRow, wRow, gradV0, gradV1, gradV2);
                    xB += dxdyC;
                    xA += dxdyA;
                    bBase += dbdy;
                    rowOff += Canvas2.width;
                    uRow += gradW0;
                    vRow += gradW1;
                    wRow += gradW2;
                }
                while (--rowsB >= 0) {
                    drawPerspectiveSpanShaded(Canvas2.pixels, texels, 0, 0, rowOff, xA >> 16, xC >> 16, bBase, dbdx, uRow, vRow, wRow, gradV0, gradV1, gradV2);
                    xC += dxdyB;
                    xA += dxdyA;
                    bBase += dbdy;
                    rowOff += Canvas2.width;
                    uRow += gradW0;
                    vRow += gradW1;
                    wRow += gradW2;
                }
                return;
            }
            // Vertex 1 is the top vertex: brightness starts from b1 at x1 and the numerators from
            // row y1 once it is clipped.
            if (y1 <= y2) {
                if (y1 >= clipHeight)
                    return;
                if (y2 > clipHeight)
                    y2 = clipHeight;
                if (y0 > clipHeight)
                    y0 = clipHeight;
                int bBase = (b1 << 9) - dbdx * x1 + dbdx;
                if (y2 < y0) {
                    int xA;
                    int xB = xA = x1 <<= 16;
                    if (y1 < 0) {
                        xB -= dxdyA * y1;
                        xA -= dxdyB * y1;
                        bBase -= dbdy * y1;
                        y1 = 0;
                    }
                    int xC = x2 <<= 16;
                    if (y2 < 0) {
                        xC -= dxdyC * y2;
                        y2 = 0;
                    }
                    // Numerators start at the first drawn row, which here is y1 after clamping to
                    // 0.
                    int dyTop = y1 - centerY;
                    int uRow = gradU0 + gradW0 * dyTop;
                    int vRow = gradU1 + gradW1 * dyTop;
                    int wRow = gradU2 + gradW2 * dyTop;
                    if (y1 != y2 && dxdyA < dxdyB || y1 == y2 && dxdyA > dxdyC) {
                        int rowsB = y0 - y2;
                        int rowsA = y2 - y1;
                        int rowOff = rowStarts[y1];
                        while (--rowsA >= 0) {
                            drawPerspectiveSpanShaded(Canvas2.pixels, texels, 0, 0, rowOff, xB >> 16, xA >> 16, bBase, dbdx, uRow, vRow, wRow, gradV0, gradV1, gradV2);
                            xB += dxdyA;
                            xA += dxdyB;
                            bBase += dbdy;
                            rowOff += Canvas2.width;
                            uRow += gradW0;
                            vRow += gradW1;
                            wRow += gradW2;
                        }
                        while (--rowsB >= 0) {
                            drawPerspectiveSpanShaded(Canvas2.pixels, texels, 0, 0, rowOff, xB >> 16, xC >> 16, bBase, dbdx, uRow, vRow, wRow, gradV0, gradV1, gradV2);
                            xB += dxdyA;
                            xC += dxdyC;
                            bBase += dbdy;
                            rowOff += Canvas2.width;
                            uRow += gradW0;
                            vRow += gradW1;
                            wRow += gradW2;
                        }
                        return;
                    }
                    int rowsB = y0 - y2;
                    int rowsA = y2 - y1;
                    int rowOff = rowStarts[y1];
                    while (--rowsA >= 0) {
                        drawPerspectiveSpanShaded(Canvas2.pixels, texels, 0, 0, rowOff, xA >> 16, xB >> 16, bBase, dbdx, uRow, vRow, wRow, gradV0, gradV1, gradV2);
                        xB += dxdyA;
                        xA += dxdyB;
                        bBase += dbdy;
                        rowOff += Canvas2.width;
                        uRow += gradW0;
                        vRow += gradW1;
                        wRow += gradW2;
                    }
                    while (--rowsB >= 0) {
                        drawPerspectiveSpanShaded(Canvas2.pixels, texels, 0, 0, rowOff, xC >> 16, xB >> 16, bBase, dbdx, uRow, vRow, wRow, gradV0, gradV1, gradV2);
                        xB += dxdyA;
                        xC += dxdyC;
                        bBase += dbdy;
                        rowOff += Canvas2.width;
                        uRow += gradW0;
                        vRow += gradW1;
                        wRow += gradW2;
                    }
                    return;
                }
                int xA;
                int xB = xA = x1 <<= 16;
                if (y1 < 0) {
                    xB -= dxdyA * y1;
                    xA -= dxdyB * y1;
                    bBase -= dbdy * y1;
                    y1 = 0;
                }
                int xC = x0 <<= 16;
                if (y0 < 0) {
                    xC -= dxdyC * y0;
                    y0 = 0;
                }
                int dyTop = y1 - centerY;
                int uRow = gradU0 + gradW0 * dyTop;
                int vRow = gradU1 + gradW1 * dyTop;
                int wRow = gradU2 + gradW2 * dyTop;
                // No flat-top test is needed in this case: y0 equal to y1 would have taken the
                // first case, so slopes alone set the sides.
                if (dxdyA >= dxdyB) {
                    int rowsB = y2 - y0;
                    int rowsA = y0 - y1;
                    int rowOff = rowStarts[y1];
                    while (--rowsA >= 0) {
                        drawPerspectiveSpanShaded(Canvas2.pixels, texels, 0, 0, rowOff, xA >> 16, xB >> 16, bBase, dbdx, uRow, vRow, wRow, gradV0, gradV1, gradV2);
                        xB += dxdyA;
                        xA += dxdyB;
                        bBase += dbdy;
                        rowOff += Canvas2.width;
                        uRow += gradW0;
                        vRow += gradW1;
                        wRow += gradW2;
                    }
                    while (--rowsB >= 0) {
                        drawPerspectiveSpanShaded(Canvas2.pixels, texels, 0, 0, rowOff, xA >> 16, xC >> 16, bBase, dbdx, uRow, vRow, wRow, gradV0, gradV1, gradV2);
                        xC += dxdyC;
                        xA += dxdyB;
                        bBase += dbdy;
                        rowOff += Canvas2.width;
                        uRow += gradW0;
                        vRow += gradW1;
                        wRow += gradW2;
                    }
                    return;
                }
                int rowsB = y2 - y0;
                int rowsA = y0 - y1;
                int rowOff = rowStarts[y1];
                while (--rowsA >= 0) {
                    drawPerspectiveSpanShaded(Canvas2.pixels, texels, 0, 0, rowOff, xB >> 16, xA >> 16, bBase, dbdx, uRow, vRow, wRow, gradV0, gradV1, gradV2);
                    xB += dxdyA;
                    xA += dxdyB;
                    bBase += dbdy;
                    rowOff += Canvas2.width;
                    uRow += gradW0;
                    vRow += gradW1;
                    wRow += gradW2;
                }
                while (--rowsB >= 0) {
                    drawPerspectiveSpanShaded(Canvas2.pixels, texels, 0, 0, rowOff, xC >> 16, xA >> 16, bBase, dbdx, uRow, vRow, wRow, gradV0, gradV1, gradV2);
                    xC += dxdyC;
                    xA += dxdyB;
                    bBase += dbdy;
                    rowOff += Canvas2.width;
                    uRow += gradW0;
                    vRow += gradW1;
                    wRow += gradW2;
                }
                return;
            }
            // Vertex 2 is the top vertex: brightness starts from b2 at x2 and the numerators from
            // row y2 once it is clipped.
            if (y2 >= clipHeight)
                return;
            if (y0 > clipHeight)
                y0 = clipHeight;
            if (y1 > clipHeight)
                y1 = clipHeight;
            int bBase = (b2 << 9) - dbdx * x2 + dbdx;
            if (y0 < y1) {
                int xA;
                int xB = xA = x2 <<= 16;
                if (y2 < 0) {
                    xB -= dxdyB * y2;
                    xA -= dxdyC * y2;
                    bBase -= dbdy * y2;
                    y2 = 0;
                }
                int xC = x0 <<= 16;
                if (y0 < 0) {
                    xC -= dxdyA * y0;
                    y0 = 0;
                }
                // Numerators start at the first drawn row, which here is y2 after clamping to 0.
                int dyTop = y2 - centerY;
                int uRow = gradU0 + gradW0 * dyTop;
                int vRow = gradU1 + gradW1 * dyTop;
                int wRow = gradU2 + gradW2 * dyTop;
                if (dxdyB < dxdyC) {
                    int rowsB = y1 - y0;
                    int rowsA = y0 - y2;
                    int rowOff = rowStarts[y2];
                    while (--rowsA >= 0) {
                        drawPerspectiveSpanShaded(Canvas2.pixels, texels, 0, 0, rowOff, xB >> 16, xA >> 16, bBase, dbdx, uRow, vRow, wRow, gradV0, gradV1, gradV2);
                        xB += dxdyB;
                        xA += dxdyC;
                        bBase += dbdy;
                        rowOff += Canvas2.width;
                        uRow += gradW0;
                        vRow += gradW1;
                        wRow += gradW2;
                    }
                    while (--rowsB >= 0) {
                        drawPerspectiveSpanShaded(Canvas2.pixels, texels, 0, 0, rowOff, xB >> 16, xC >> 16, bBase, dbdx, uRow, vRow, wRow, gradV0, gradV1, gradV2);
                        xB += dxdyB;
                        xC += dxdyA;
                        bBase += dbdy;
                        rowOff += Canvas2.width;
                        uRow += gradW0;
                        vRow += gradW1;
                        wRow += gradW2;
                    }
                    return;
                }
                int rowsB = y1 - y0;
                int rowsA = y0 - y2;
                int rowOff = rowStarts[y2];
                while (--rowsA >= 0) {
                    drawPerspectiveSpanShaded(Canvas2.pixels, texels, 0, 0, rowOff, xA >> 16, xB >> 16, bBase, dbdx, uRow, vRow, wRow, gradV0, gradV1, gradV2);
                    xB += dxdyB;
                    xA += dxdyC;
                    bBase += dbdy;
                    rowOff += Canvas2.width;
                    uRow += gradW0;
                    vRow += gradW1;
                    wRow += gradW2;
                }
                while (--rowsB >= 0) {
                    drawPerspectiveSpanShaded(Canvas2.pixels, texels, 0, 0, rowOff, xC >> 16, xB >> 16, bBase, dbdx, uRow, vRow, wRow, gradV0, gradV1, gradV2);
                    xB += dxdyB;
                    xC += dxdyA;
                    bBase += dbdy;
                    rowOff += Canvas2.width;
                    uRow += gradW0;
                    vRow += gradW1;
                    wRow += gradW2;
                }
                return;
            }
            int xA;
            int xB = xA = x2 <<= 16;
            if (y2 < 0) {
                xB -= dxdyB * y2;
                xA -= dxdyC * y2;
                bBase -= dbdy * y2;
                y2 = 0;
            }
            int xC = x1 <<= 16;
            if (y1 < 0) {
                xC -= dxdyA * y1;
                y1 = 0;
            }
            int dyTop = y2 - centerY;
            int uRow = gradU0 + gradW0 * dyTop;
            int vRow = gradU1 + gradW1 * dyTop;
            int wRow = gradU2 + gradW2 * dyTop;
            if (dxdyB < dxdyC) {
                int rowsB = y0 - y1;
                int rowsA = y1 - y2;
                int rowOff = rowStarts[y2];
                while (--rowsA >= 0) {
                    drawPerspectiveSpanShaded(Canvas2.pixels, texels, 0, 0, rowOff, xB >> 16, xA >> 16, bBase, dbdx, uRow, vRow, wRow, gradV0, gradV1, gradV2);
                    xB += dxdyB;
                    xA += dxdyC;
                    bBase += dbdy;
                    rowOff += Canvas2.width;
                    uRow += gradW0;
                    vRow += gradW1;
                    wRow += gradW2;
                }
                while (--rowsB >= 0) {
                    drawPerspectiveSpanShaded(Canvas2.pixels, texels, 0, 0, rowOff, xC >> 16, xA >> 16, bBase, dbdx, uRow, vRow, wRow, gradV0, gradV1, gradV2);
                    xC += dxdyA;
                    xA += dxdyC;
                    bBase += dbdy;
                    rowOff += Canvas2.width;
                    uRow += gradW0;
                    vRow += gradW1;
                    wRow += gradW2;
                }
                return;
            }
            int rowsB = y0 - y1;
            int rowsA = y1 - y2;
            int rowOff = rowStarts[y2];
            while (--rowsA >= 0) {
                drawPerspectiveSpanShaded(Canvas2.pixels, texels, 0, 0, rowOff, xA >> 16, xB >> 16, bBase, dbdx, uRow, vRow, wRow, gradV0, gradV1, gradV2);
                xB += dxdyB;
                xA += dxdyC;
                bBase += dbdy;
                rowOff += Canvas2.width;
                uRow += gradW0;
                vRow += gradW1;
                wRow += gradW2;
            }
            while (--rowsB >= 0) {
                drawPerspectiveSpanShaded(Canvas2.pixels, texels, 0, 0, rowOff, xA >> 16, xC >> 16, bBase, dbdx, uRow, vRow, wRow, gradV0, gradV1, gradV2);
                xC += dxdyA;
                xA += dxdyC;
                bBase += dbdy;
                rowOff += Canvas2.width;
                uRow += gradW0;
                vRow += gradW1;
                wRow += gradW2;
            }
        }
    }

    /**
     * Same vertex sorting, edge walking and brightness setup as drawTexturedTriangle, but rows go
     * to drawPerspectiveSpan, which divides the numerators only at the two ends of each span and
     * steps the texel coordinates linearly between them. Here the fallback depends only on a
     * missing texel array, and fallbackUsed is left unchanged.
     */
    static final void drawTexturedTriangleAffine(int y0, int y1, int y2, int x0, int x1, int x2, int b0, int b1, int b2,
                                                 int u0, int u1, int u2, int v0, int v1, int v2, int w0, int w1, int w2, int texId) {
        // Texels are requested with the current gamma; the byte argument is passed through as it
        // stands.
        int[] texels = textureSource.getTexels(gamma, (byte) 100, texId);
        if (texels == null) {
            int shade = textureSource.getAverageColour(64, texId);
            drawShadedTriangle(y0, y1, y2, x0, x1, x2, adjustBrightness(shade, b0), adjustBrightness(shade, b1), adjustBrightness(shade, b2));
        } else {
            perspective = textureSource.isSmallTexture(texId, -6410);
            opaque = textureSource.isOpaque((byte) -78, texId);
            int dx01 = x1 - x0;
            int dy01 = y1 - y0;
            int dx02 = x2 - x0;
            int dy02 = y2 - y0;
            int db01 = b1 - b0;
            int db02 = b2 - b0;
            int dxdyA = 0;
            if (y1 != y0)
                dxdyA = (x1 - x0 << 16) / (y1 - y0);
            int dxdyB = 0;
            if (y2 != y1)
                dxdyB = (x2 - x1 << 16) / (y2 - y1);
            int dxdyC = 0;
            if (y2 != y0)
                dxdyC = (x0 - x2 << 16) / (y0 - y2);
            int det = dx01 * dy02 - dx02 * dy01;
            if (det == 0)
                return;
            int dbdx = (db01 * dy02 - db02 * dy01 << 9) / det;
            int dbdy = (db02 * dx01 - db01 * dx02 << 9) / det;
            int du01 = u0 - u1;
            int dv01 = v0 - v1;
            int dw01 = w0 - w1;
            int du20 = u2 - u0;
            int dv20 = v2 - v0;
            int dw20 = w2 - w0;
            int gradU0 = du20 * v0 - dv20 * u0 << 14;
            // Column steps use the same 5-bit shift as row steps here, because drawPerspectiveSpan
            // multiplies them by pixel counts rather than by groups of eight.
            int gradV0 = dv20 * w0 - dw20 * v0 << 5;
            int gradW0 = dw20 * u0 - du20 * w0 << 5;
            int gradU1 = du01 * v0 - dv01 * u0 << 14;
            int gradV1 = dv01 * w0 - dw01 * v0 << 5;
            int gradW1 = dw01 * u0 - du01 * w0 << 5;
            int gradU2 = dv01 * du20 - du01 * dv20 << 14;
            int gradV2 = dw01 * dv20 - dv01 * dw20 << 5;
            int gradW2 = du01 * dw20 - dw01 * du20 << 5;
            if (y0 <= y1 && y0 <= y2) {
                if (y0 >= clipHeight)
                    return;
                if (y1 > clipHeight)
                    y1 = clipHeight;
                if (y2 > clipHeight)
                    y2 = clipHeight;
                int bBase = (b0 << 9) - dbdx * x0 + dbdx;
                if (y1 < y2) {
                    int xA;
                    int xB = xA = x0 <<= 16;
                    if (y0 < 0) {
                        xB -= dxdyC * y0;
                        xA -= dxdyA * y0;
                        bBase -= dbdy * y0;
                        y0 = 0;
                    }
                    int xC = x1 <<= 16;
                    if (y1 < 0) {
                        xC -= dxdyB * y1;
                        y1 = 0;
                    }
                    // dyTop is taken after clipping, so the numerators describe the first drawn
                    // row relative to centerY.
                    int dyTop = y0 - centerY;
                    int uRow = gradU0 + gradW0 * dyTop;
                    int vRow = gradU1 + gradW1 * dyTop;
                    int wRow = gradU2 + gradW2 * dyTop;
                    if (y0 != y1 && dxdyC < dxdyA || y0 == y1 && dxdyC > dxdyB) {
                        int rowsB = y2 - y1;
                        int rowsA = y1 - y0;
                        int rowOff = rowStarts[y0];
                        while (--rowsA >= 0) {
                            // Each row passes its pixel range, brightness base and per-column
                            // step, and the three numerators with their single-column steps.
                            drawPerspectiveSpan(Canvas2.pixels, texels, 0, 0, rowOff, xB >> 16, xA >> 16, bBase, dbdx, uRow, vRow, wRow, gradV0, gradV1, gradV2);
                            xB += dxdyC;
                            xA += dxdyA;
                            bBase += dbdy;
                            rowOff += Canvas2.width;
                            uRow += gradW0;
                            vRow += gradW1;
                            wRow += gradW2;
                        }
                        while (--rowsB >= 0) {
                            drawPerspectiveSpan(Canvas2.pixels, texels, 0, 0, rowOff, xB >> 16, xC >> 16, bBase, dbdx, uRow, vRow, wRow, gradV0, gradV1, gradV2);
                            xB += dxdyC;
                            xC += dxdyB;
                            bBase += dbdy;
                            rowOff += Canvas2.width;
                            uRow += gradW0;
                            vRow += gradW1;
                            wRow += gradW2;
                        }
                        return;
                    }
                    int rowsB = y2 - y1;
                    int rowsA = y1 - y0;
                    int rowOff = rowStarts[y0];
                    while (--rowsA >= 0) {
                        drawPerspectiveSpan(Canvas2.pixels, texels, 0, 0, rowOff, xA >> 16, xB >> 16, bBase, dbdx, uRow, vRow, wRow, gradV0, gradV1, gradV2);
                        xB += dxdyC;
                        xA += dxdyA;
                        bBase += dbdy;
                        rowOff += Canvas2.width;
                        uRow += gradW0;
                        vRow += gradW1;
                        wRow += gradW2;
                    }
                    while (--rowsB >= 0) {
                        drawPerspectiveSpan(Canvas2.pixels, texels, 0, 0, rowOff, xC >> 16, xB >> 16, bBase, dbdx, uRow, vRow, wRow, gradV0, gradV1, gradV2);
                        xB += dxdyC;
                        xC += dxdyB;
                        bBase += dbdy;
                        rowOff += Canvas2.width;
                        uRow += gradW0;
                        vRow += gradW1;
                        wRow += gradW2;
                    }
                    return;
                }
                int xA;
                int xB = xA = x0 <<= 16;
                if (y0 < 0) {
                    xB -= dxdyC * y0;
                    xA -= dxdyA * y0;
                    bBase -= dbdy * y0;
                    y0 = 0;
                }
                int xC = x2 <<= 16;
                if (y2 < 0) {
                    xC -= dxdyB * y2;
                    y2 = 0;
                }
                int dyTop = y0 - centerY;
                int uRow = gradU0 + gradW0 * dyTop;
                int vRow = gradU1 + gradW1 * dyTop;
                int wRow = gradU2 + gradW2 * dyTop;
                if (y0 != y2 && dxdyC < dxdyA || y0 == y2 && dxdyB > dxdyA) {
                    int rowsB = y1 - y2;
                    int rowsA = y2 - y0;
                    int rowOff = rowStarts[y0];
                    while (--rowsA >= 0) {
                        drawPerspectiveSpan(Canvas2.pixels, texels, 0, 0, rowOff, xB >> 16, xA >> 16, bBase, dbdx, uRow, vRow, wRow, gradV0, gradV1, gradV2);
                        xB += dxdyC;
                        xA += dxdyA;
                        bBase += dbdy;
                        rowOff += Canvas2.width;
                        uRow += gradW0;
                        vRow += gradW1;
                        wRow += gradW2;
                    }
                    while (--rowsB >= 0) {
                        drawPerspectiveSpan(Canvas2.pixels, texels, 0, 0, rowOff, xC >> 16, xA >> 16, bBase, dbdx, uRow, vRow, wRow, gradV0, gradV1, gradV2);
                        xC += dxdyB;
                        xA += dxdyA;
                        bBase += dbdy;
                        rowOff += Canvas2.width;
                        uRow += gradW0;
                        vRow += gradW1;
                        wRow += gradW2;
                    }
                    return;
                }
                int rowsB = y1 - y2;
                int rowsA = y2 - y0;
                int rowOff = rowStarts[y0];
                while (--rowsA >= 0) {
                    drawPerspectiveSpan(Canvas2.pixels, texels, 0, 0, rowOff, xA >> 16, xB >> 16, bBase, dbdx, uRow, vRow, wRow, gradV0, gradV1, gradV2);
                    xB += dxdyC;
                    xA += dxdyA;
                    bBase += dbdy;
                    rowOff += Canvas2.width;
                    uRow += gradW0;
                    vRow += gradW1;
                    wRow += gradW2;
                }
                while (--rowsB >= 0) {
                    drawPerspectiveSpan(Canvas2.pixels, texels, 0, 0, rowOff, xA >> 16, xC >> 16, bBase, dbdx, uRow, vRow, wRow, gradV0, gradV1, gradV2);
                    xC += dxdyB;
                    xA += dxdyA;
                    bBase += dbdy;
                    rowOff += Canvas2.width;
                    uRow += gradW0;
                    vRow += gradW1;
                    wRow += gradW2;
                }
                return;
            }
            if (y1 <= y2) {
                if (y1 >= clipHeight)
                    return;
                if (y2 > clipHeight)
                    y2 = clipHeight;
                if (y0 > clipHeight)
                    y0 = clipHeight;
                // Vertex 1 is the top vertex, so brightness is extrapolated from b1 at x1.
                int bBase = (b1 << 9) - dbdx * x1 + dbdx;
                if (y2 < y0) {
                    int xA;
                    int xB = xA = x1 <<= 16;
                    if (y1 < 0) {
                        xB -= dxdyA * y1;
                        xA -= dxdyB * y1;
                        bBase -= dbdy * y1;
                        y1 = 0;
                    }
                    int xC = x2 <<= 16;
                    if (y2 < 0) {
                        xC -= dxdyC * y2;
                        y2 = 0;
                    }
                    int dyTop = y1 - centerY;
                    int uRow = gradU0 + gradW0 * dyTop;
                    int vRow = gradU1 + gradW1 * dyTop;
                    int wRow = gradU2 + gradW2 * dyTop;
                    if (y1 != y2 && dxdyA < dxdyB || y1 == y2 && dxdyA > dxdyC) {
                        int rowsB = y0 - y2;
                        int rowsA = y2 - y1;
                        int rowOff = rowStarts[y1];
                        while (--rowsA >= 0) {
                            drawPerspectiveSpan(Canvas2.pixels, texels, 0, 0, rowOff, xB >> 16, xA >> 16, bBase, dbdx, uRow, vRow, wRow, gradV0, gradV1, gradV2);
                            xB += dxdyA;
                            xA += dxdyB;
                            bBase += dbdy;
                            rowOff += Canvas2.width;
                            uRow += gradW0;
                            vRow += gradW1;
                            wRow += gradW2;
                        }
                        while (--rowsB >= 0) {
                            drawPerspectiveSpan(Canvas2.pixels, texels, 0, 0, rowOff, xB >> 16, xC >> 16, bBase, dbdx, uRow, vRow, wRow, gradV0, gradV1, gradV2);
                            xB += dxdyA;
                            xC += dxdyC;
                            bBase += dbdy;
                            rowOff += Canvas2.width;
                            uRow += gradW0;
                            vRow += gradW1;
                            wRow += gradW2;
                        }
                        return;
                    }
                    int rowsB = y0 - y2;
                    int rowsA = y2 - y1;
                    int rowOff = rowStarts[y1];
                    while (--rowsA >= 0) {
                        drawPerspectiveSpan(Canvas2.pixels, texels, 0, 0, rowOff, xA >> 16, xB >> 16, bBase, dbdx, uRow, vRow, wRow, gradV0, gradV1, gradV2);
                        xB += dxdyA;
                        xA += dxdyB;
                        bBase += dbdy;
                        rowOff += Canvas2.width;
                        uRow += gradW0;
                        vRow += gradW1;
                        wRow += gradW2;
                    }
                    while (--rowsB >= 0) {
                        drawPerspectiveSpan(Canvas2.pixels, texels, 0, 0, rowOff, xC >> 16, xB >> 16, bBase, dbdx, uRow, vRow, wRow, gradV0, gradV1, gradV2);
                        xB += dxdyA;
                        xC += dxdyC;
                        bBase += dbdy;
                        rowOff += Canvas2.width;
                        uRow += gradW0;
                        vRow += gradW1;
                        wRow += gradW2;
                    }
                    return;
                }
                int xA;
                int xB = xA = x1 <<= 16;
                if (y1 < 0) {
                    xB -= dxdyA * y1;
                    xA -= dxdyB * y1;
                    bBase -= dbdy * y1;
                    y1 = 0;
                }
                int xC = x0 <<= 16;
                if (y0 < 0) {
                    xC -= dxdyC * y0;
                    y0 = 0;
                }
                int dyTop = y1 - centerY;
                int uRow = gradU0 + gradW0 * dyTop;
                int vRow = gradU1 + gradW1 * dyTop;
                int wRow = gradU2 + gradW2 * dyTop;
                if (dxdyA >= dxdyB) {
                    int rowsB = y2 - y0;
                    int rowsA = y0 - y1;
                    int rowOff = rowStarts[y1];
                    while (--rowsA >= 0) {
                        drawPerspectiveSpan(Canvas2.pixels, texels, 0, 0, rowOff, xA >> 16, xB >> 16, bBase, dbdx, uRow, vRow, wRow, gradV0, gradV1, gradV2);
                        xB += dxdyA;
                        xA += dxdyB;
                        bBase += dbdy;
                        rowOff += Canvas2.width;
                        uRow += gradW0;
                        vRow += gradW1;
                        wRow += gradW2;
                    }
                    while (--rowsB >= 0) {
                        drawPerspectiveSpan(Canvas2.pixels, texels, 0, 0, rowOff, xA >> 16, xC >> 16, bBase, dbdx, uRow, vRow, wRow, gradV0, gradV1, gradV2);
                        xC += dxdyC;
                        xA += dxdyB;
                        bBase += dbdy;
                        rowOff += Canvas2.width;
                        uRow += gradW0;
                        vRow += gradW1;
                        wRow += gradW2;
                    }
                    return;
                }
                int rowsB = y2 - y0;
                int rowsA = y0 - y1;
                int rowOff = rowStarts[y1];
                while (--rowsA >= 0) {
                    drawPerspectiveSpan(Canvas2.pixels, texels, 0, 0, rowOff, xB >> 16, xA >> 16, bBase, dbdx, uRow, vRow, wRow, gradV0, gradV1, gradV2);
                    xB += dxdyA;
                    xA += dxdyB;
                    bBase += dbdy;
                    rowOff += Canvas2.width;
                    uRow += gradW0;
                    vRow += gradW1;
                    wRow += gradW2;
                }
                while (--rowsB >= 0) {
                    drawPerspectiveSpan(Canvas2.pixels, texels, 0, 0, rowOff, xC >> 16, xA >> 16, bBase, dbdx, uRow, vRow, wRow, gradV0, gradV1, gradV2);
                    xC += dxdyC;
                    xA += dxdyB;
                    bBase += dbdy;
                    rowOff += Canvas2.width;
                    uRow += gradW0;
                    vRow += gradW1;
                    wRow += gradW2;
                }
                return;
            }
            if (y2 >= clipHeight)
                return;
            if (y0 > clipHeight)
                y0 = clipHeight;
            if (y1 > clipHeight)
                y1 = clipHeight;
            // Vertex 2 is the top vertex, so brightness is extrapolated from b2 at x2.
            int bBase = (b2 << 9) - dbdx * x2 + dbdx;
            if (y0 < y1) {
                int xA;
                int xB = xA = x2 <<= 16;
                if (y2 < 0) {
                    xB -= dxdyB * y2;
                    xA -= dxdyC * y2;
                    bBase -= dbdy * y2;
                    y2 = 0;
                }
                int xC = x0 <<= 16;
                if (y0 < 0) {
                    xC -= dxdyA * y0;
                    y0 = 0;
                }
                int dyTop = y2 - centerY;
                int uRow = gradU0 + gradW0 * dyTop;
                int vRow = gradU1 + gradW1 * dyTop;
                int wRow = gradU2 + gradW2 * dyTop;
                if (dxdyB < dxdyC) {
                    int rowsB = y1 - y0;
                    int rowsA = y0 - y2;
                    int rowOff = rowStarts[y2];
                    while (--rowsA >= 0) {
                        drawPerspectiveSpan(Canvas2.pixels, texels, 0, 0, rowOff, xB >> 16, xA >> 16, bBase, dbdx, uRow, vRow, wRow, gradV0, gradV1, gradV2);
                        xB += dxdyB;
                        xA += dxdyC;
                        bBase += dbdy;
                        rowOff += Canvas2.width;
                        uRow += gradW0;
                        vRow += gradW1;
                        wRow += gradW2;
                    }
                    while (--rowsB >= 0) {
                        drawPerspectiveSpan(Canvas2.pixels, texels, 0, 0, rowOff, xB >> 16, xC >> 16, bBase, dbdx, uRow, vRow, wRow, gradV0, gradV1, gradV2);
                        xB += dxdyB;
                        xC += dxdyA;
                        bBase += dbdy;
                        rowOff += Canvas2.width;
                        uRow += gradW0;
                        vRow += gradW1;
                        wRow += gradW2;
                    }
                    return;
                }
                int rowsB = y1 - y0;
                int rowsA = y0 - y2;
                int rowOff = rowStarts[y2];
                while (--rowsA >= 0) {
                    drawPerspectiveSpan(Canvas2.pixels, texels, 0, 0, rowOff, xA >> 16, xB >> 16, bBase, dbdx, uRow, vRow, wRow, gradV0, gradV1, gradV2);
                    xB += dxdyB;
                    xA += dxdyC;
                    bBase += dbdy;
                    rowOff += Canvas2.width;
                    uRow += gradW0;
                    vRow += gradW1;
                    wRow += gradW2;
                }
                while (--rowsB >= 0) {
                    drawPerspectiveSpan(Canvas2.pixels, texels, 0, 0, rowOff, xC >> 16, xB >> 16, bBase, dbdx, uRow, vRow, wRow, gradV0, gradV1, gradV2);
                    xB += dxdyB;
                    xC += dxdyA;
                    bBase += dbdy;
                    rowOff += Canvas2.width;
                    uRow += gradW0;
                    vRow += gradW1;
                    wRow += gradW2;
                }
                return;
            }
            int xA;
            int xB = xA = x2 <<= 16;
            if (y2 < 0) {
                xB -= dxdyB * y2;
                xA -= dxdyC * y2;
                bBase -= dbdy * y2;
                y2 = 0;
            }
            int xC = x1 <<= 16;
            if (y1 < 0) {
                xC -= dxdyA * y1;
                y1 = 0;
            }
            int dyTop = y2 - centerY;
            int uRow = gradU0 + gradW0 * dyTop;
            int vRow = gradU1 + gradW1 * dyTop;
            int wRow = gradU2 + gradW2 * dyTop;
            if (dxdyB < dxdyC) {
                int rowsB = y0 - y1;
                int rowsA = y1 - y2;
                int rowOff = rowStarts[y2];
                while (--rowsA >= 0) {
                    drawPerspectiveSpan(Canvas2.pixels, texels, 0, 0, rowOff, xB >> 16, xA >> 16, bBase, dbdx, uRow, vRow, wRow, gradV0, gradV1, gradV2);
                    xB += dxdyB;
                    xA += dxdyC;
                    bBase += dbdy;
                    rowOff += Canvas2.width;
                    uRow += gradW0;
                    vRow += gradW1;
                    wRow += gradW2;
                }
                while (--rowsB >= 0) {
                    drawPerspectiveSpan(Canvas2.pixels, texels, 0, 0, rowOff, xC >> 16, xA >> 16, bBase, dbdx, uRow, vRow, wRow, gradV0, gradV1, gradV2);
                    xC += dxdyA;
                    xA += dxdyC;
                    bBase += dbdy;
                    rowOff += Canvas2.width;
                    uRow += gradW0;
                    vRow += gradW1;
                    wRow += gradW2;
                }
                return;
            }
            int rowsB = y0 - y1;
            int rowsA = y1 - y2;
            int rowOff = rowStarts[y2];
            while (--rowsA >= 0) {
                drawPerspectiveSpan(Canvas2.pixels, texels, 0, 0, rowOff, xA >> 16, xB >> 16, bBase, dbdx, uRow, vRow, wRow, gradV0, gradV1, gradV2);
                xB += dxdyB;
                xA += dxdyC;
                bBase += dbdy;
                rowOff += Canvas2.width;
                uRow += gradW0;
                vRow += gradW1;
                wRow += gradW2;
            }
            while (--rowsB >= 0) {
                drawPerspectiveSpan(Canvas2.pixels, texels, 0, 0, rowOff, xA >> 16, xC >> 16, bBase, dbdx, uRow, vRow, wRow, gradV0, gradV1, gradV2);
                xC += dxdyA;
                xA += dxdyC;
                bBase += dbdy;
                rowOff += Canvas2.width;
                uRow += gradW0;
                vRow += gradW1;
                wRow += gradW2;
            }
        }
    }

    // Scales the lightness bits (low 7) of an HSL colour, keeping hue and saturation.
    private static final int adjustBrightness(int packed, int factor) {
        // factor acts as a fraction of 128: the 7-bit lightness is multiplied by it and shifted
        // down 7. Example: packed 0x1234 has lightness 0x34 = 52; factor 96 gives 96*52>>7 = 39,
        // and the result is 0x1200 + 39.
        int scaled = factor * (packed & 0x7f) >> 7;
        // The scaled lightness is clamped to 2..126, so the result never uses the darkest two or
        // the brightest entry of a palette row.
        if (scaled < 2)
            scaled = 2;
        else if (scaled > 126)
            scaled = 126;
        // Only bits 7-15 of packed survive the mask, so the result stays a 16-bit palette index.
        return (packed & 0xff80) + scaled;
    }

    /**
     * Writes one packed RGB colour over the columns from xStart up to but not including xEnd on
     * the row beginning at rowOff, either overwriting or blending with the pixels already there
     * according to fadeAlpha.
     */
    private static final void fillSpanColor(int[] dst, int rowOff, int colour, int unused, int xStart, int xEnd) {
        // Columns are clamped only when updateClipFlag found a vertex outside [0, clipWidth];
        // otherwise the span is written as given.
        if (clipping) {
            if (xEnd > clipWidth)
                xEnd = clipWidth;
            if (xStart < 0)
                xStart = 0;
        }
        // Empty or reversed spans, including those clamped away entirely, write nothing.
        if (xStart >= xEnd)
            return;
        int dstIndex = rowOff + xStart;
        // Pixels are written in groups of four, then the leftover count modulo 4 one by one.
        // Example: a 10-pixel span makes two groups and a remainder of 2.
        int quads = xEnd - xStart >> 2;
        if (fadeAlpha == 0) {
            while (--quads >= 0) {
                dst[dstIndex++] = colour;
                dst[dstIndex++] = colour;
                dst[dstIndex++] = colour;
                dst[dstIndex++] = colour;
            }
            int remainder = xEnd - xStart & 3;
            while (--remainder >= 0)
                dst[dstIndex++] = colour;
        } else if (fadeAlpha == 254) {
            while (--quads >= 0) {
                dst[dstIndex++] = dst[dstIndex];
                dst[dstIndex++] = dst[dstIndex];
                dst[dstIndex++] = dst[dstIndex];
                dst[dstIndex++] = dst[dstIndex];
            }
            int remainder = xEnd - xStart & 3;
            while (--remainder >= 0)
                dst[dstIndex++] = dst[dstIndex];
        } else {
            // Blend per channel: new = colour * (256 - fadeAlpha) / 256 + old * fadeAlpha / 256.
            // Red and blue share one multiply under the 0xff00ff mask, green uses 0xff00, and
            // masking after the shift drops bits that spilled into a neighbouring channel.
            int fade = fadeAlpha;
            int inverse = 256 - fadeAlpha;
            // The colour's share is the same for every pixel, so it is computed once. Example:
            // colour 0xFF0000 with fadeAlpha 128: 0xFF0000 * 128 >> 8 is 0x7F8000, which masks to
            // 0x7F0000, red 127.
            int blendedColour = ((colour & 0xff00ff) * inverse >> 8 & 0xff00ff) + ((colour & 0xff00) * inverse >> 8 & 0xff00);
            while (--quads >= 0) {
                int pixel0 = dst[dstIndex];
                dst[dstIndex++] = blendedColour + ((pixel0 & 0xff00ff) * fade >> 8 & 0xff00ff) + ((pixel0 & 0xff00) * fade >> 8 & 0xff00);
                int pixel1 = dst[dstIndex];
                dst[dstIndex++] = blendedColour + ((pixel1 & 0xff00ff) * fade >> 8 & 0xff00ff) + ((pixel1 & 0xff00) * fade >> 8 & 0xff00);
                int pixel2 = dst[dstIndex];
                dst[dstIndex++] = blendedColour + ((pixel2 & 0xff00ff) * fade >> 8 & 0xff00ff) + ((pixel2 & 0xff00) * fade >> 8 & 0xff00);
                int pixel3 = dst[dstIndex];
                dst[dstIndex++] = blendedColour + ((pixel3 & 0xff00ff) * fade >> 8 & 0xff00ff) + ((pixel3 & 0xff00) * fade >> 8 & 0xff00);
            }
            int remainder = xEnd - xStart & 3;
            while (--remainder >= 0) {
                int pixel = dst[dstIndex];
                dst[dstIndex++] = blendedColour + ((pixel & 0xff00ff) * fade >> 8 & 0xff00ff) + ((pixel & 0xff00) * fade >> 8 & 0xff00);
            }
        }
    }

    /**
     * Draws one textured row from spanStart up to spanEnd. The numerators are divided by the third
     * one at the first pixel and again at the pixel after the last, the texel coordinates are
     * stepped linearly between those two results, and each texel's channels are scaled by a
     * brightness updated every eight pixels.
     */
    private static final void drawPerspectiveSpan(int[] dst, int[] tex, int unusedA, int unusedB, int dstBase,
                                                  int spanStart, int spanEnd, int shadeBase, int shadeStep, int uStart, int vStart, int wStart, int uStep, int vStep, int wStep) {
        if (clipping) {
            if (spanEnd > clipWidth)
                spanEnd = clipWidth;
            if (spanStart < 0)
                spanStart = 0;
        }
        if (spanStart >= spanEnd)
            return;
        // shadeAcc is the brightness at the first drawn pixel, using the same base-plus-column
        // form as the triangle setup.
        int dstIndex = dstBase + spanStart;
        int shadeAcc = shadeBase + shadeStep * spanStart;
        int spanLen = spanEnd - spanStart;
        // The true branch reads 64x64 textures and the false branch 128x128; they differ only in
        // depth shift, packing shift and index masks.
        if (perspective) {
            // Numerators are evaluated at the first pixel relative to centerX, the same origin the
            // triangle routine used for them.
            int fromCenter = spanStart - centerX;
            int uAt = uStart + uStep * fromCenter;
            int vAt = vStart + vStep * fromCenter;
            int wAt = wStart + wStep * fromCenter;
            // The depth numerator is shifted down 12 bits before dividing, and the quotients carry
            // 6 fractional bits: the texel column is uPersp >> 6 and the row vPersp >> 6, each
            // wrapped to 64 by the lookup masks. A depth that shifts to 0 gives coordinates 0
            // instead of dividing by zero.
            int wScale = wAt >> 12;
            int uPersp;
            int vPersp;
            if (wScale != 0) {
                uPersp = uAt / wScale;
                vPersp = vAt / wScale;
            } else {
                uPersp = 0;
                vPersp = 0;
            }
            // End values are taken spanLen pixels on, at the pixel after the last one drawn.
            int uEnd = uAt + uStep * spanLen;
            int vEnd = vAt + vStep * spanLen;
            int wEnd = wAt + wStep * spanLen >> 12;
            int uPerspEnd;
            int vPerspEnd;
            if (wEnd != 0) {
                uPerspEnd = uEnd / wEnd;
                vPerspEnd = vEnd / wEnd;
            } else {
                uPerspEnd = 0;
                vPerspEnd = 0;
            }
            // 64x64 texture: packed coordinates, u in the top 6 bits, v in bits 6-11
            int uvPacked = (uPersp << 20) + vPersp;
            // uvStep is the per-pixel coordinate change packed the same way as uvPacked, so a
            // single add moves u and v together.
            int uvStep = ((uPerspEnd - uPersp) / spanLen << 20) + (vPerspEnd - vPersp) / spanLen;
            // Each pass of the loop draws eight pixels, and quads counts those passes.
            int quads = spanLen >> 3;
            int shadeStep8 = shadeStep << 3;
            // shadeHi is the brightness multiplier out of 256; it is held for a group of eight
            // pixels and then advanced by eight column steps.
            int shadeHi = shadeAcc >> 8;
            // Opaque textures write every texel; otherwise a texel equal to 0 leaves the canvas
            // pixel as it was.
            if (opaque) {
                if (quads > 0) {
                    do {
                        // The index is the v field masked to bits 6-11, which is already row times
                        // 64, plus u's top 6 bits as the column. Example: u field 3 and v field 5
                        // read tex[5*64 + 3] = tex[323].
                        int texel0 = tex[(uvPacked & 0xfc0) + (uvPacked >>> 26)];
                        // Scales red, green and blue by shadeHi/256 in two multiplies: red and
                        // blue keep their products' high bytes through ~0xff00ff and green through
                        // 0xff0000, and the final >> 8 applies to the whole sum. Example: texel
                        // 0x804020 with shadeHi 128 becomes 0x402010.
                        dst[dstIndex++] = ((texel0 & 0xff00ff) * shadeHi & ~0xff00ff) + ((texel0 & 0xff00) * shadeHi & 0xff0000) >> 8;
                        int uv1 = uvPacked + uvStep;
                        int texel1 = tex[(uv1 & 0xfc0) + (uv1 >>> 26)];
                        dst[dstIndex++] = ((texel1 & 0xff00ff) * shadeHi & ~0xff00ff) + ((texel1 & 0xff00) * shadeHi & 0xff0000) >> 8;
                        int uv2 = uv1 + uvStep;
                        int texel2 = tex[(uv2 & 0xfc0) + (uv2 >>> 26)];
                        dst[dstIndex++] = ((texel2 & 0xff00ff) * shadeHi & ~0xff00ff) + ((texel2 & 0xff00) * shadeHi & 0xff0000) >> 8;
                        int uv3 = uv2 + uvStep;
                        int texel3 = tex[(uv3 & 0xfc0) + (uv3 >>> 26)];
                        dst[dstIndex++] = ((texel3 & 0xff00ff) * shadeHi & ~0xff00ff) + ((texel3 & 0xff00) * shadeHi & 0xff0000) >> 8;
                        int uv4 = uv3 + uvStep;
                        int texel4 = tex[(uv4 & 0xfc0) + (uv4 >>> 26)];
                        dst[dstIndex++] = ((texel4 & 0xff00ff) * shadeHi & ~0xff00ff) + ((texel4 & 0xff00) * shadeHi & 0xff0000) >> 8;
                        int uv5 = uv4 + uvStep;
                        int texel5 = tex[(uv5 & 0xfc0) + (uv5 >>> 26)];
                        dst[dstIndex++] = ((texel5 & 0xff00ff) * shadeHi & ~0xff00ff) + ((texel5 & 0xff00) * shadeHi & 0xff0000) >> 8;
                        int uv6 = uv5 + uvStep;
                        int texel6 = tex[(uv6 & 0xfc0) + (uv6 >>> 26)];
                        dst[dstIndex++] = ((texel6 & 0xff00ff) * shadeHi & ~0xff00ff) + ((texel6 & 0xff00) * shadeHi & 0xff0000) >> 8;
                        int uv7 = uv6 + uvStep;
                        int texel7 = tex[(uv7 & 0xfc0) + (uv7 >>> 26)];
                        dst[dstIndex++] = ((texel7 & 0xff00ff) * shadeHi & ~0xff00ff) + ((texel7 & 0xff00) * shadeHi & 0xff0000) >> 8;
                        uvPacked = uv7 + uvStep;
                        // Brightness advances only once per group of eight, so it is constant
                        // across each group.
                        shadeAcc += shadeStep8;
                        shadeHi = shadeAcc >> 8;
                    } while (--quads > 0);
                }
                // Leftover pixels, the span length modulo 8, reuse the last uvStep and the current
                // shadeHi.
                int remainder = spanEnd - spanStart & 7;
                if (remainder > 0) {
                    do {
                        int texel = tex[(uvPacked & 0xfc0) + (uvPacked >>> 26)];
                        dst[dstIndex++] = ((texel & 0xff00ff) * shadeHi & ~0xff00ff) + ((texel & 0xff00) * shadeHi & 0xff0000) >> 8;
                        uvPacked += uvStep;
                    } while (--remainder > 0);
                }
            } else {
                if (quads > 0) {
                    do {
                        int texel0;
                        // A zero texel leaves dst unchanged, but dstIndex still advances so later
                        // texels land in their own columns.
                        if ((texel0 = tex[(uvPacked & 0xfc0) + (uvPacked >>> 26)]) != 0)
                            dst[dstIndex] = ((texel0 & 0xff00ff) * shadeHi & ~0xff00ff) + ((texel0 & 0xff00) * shadeHi & 0xff0000) >> 8;
                        dstIndex++;
                        int uv1 = uvPacked + uvStep;
                        int texel1;
                        if ((texel1 = tex[(uv1 & 0xfc0) + (uv1 >>> 26)]) != 0)
                            dst[dstIndex] = ((texel1 & 0xff00ff) * shadeHi & ~0xff00ff) + ((texel1 & 0xff00) * shadeHi & 0xff0000) >> 8;
                        dstIndex++;
                        int uv2 = uv1 + uvStep;
                        int texel2;
                        if ((texel2 = tex[(uv2 & 0xfc0) + (uv2 >>> 26)]) != 0)
                            dst[dstIndex] = ((texel2 & 0xff00ff) * shadeHi & ~0xff00ff) + ((texel2 & 0xff00) * shadeHi & 0xff0000) >> 8;
                        dstIndex++;
                        int uv3 = uv2 + uvStep;
                        int texel3;
                        if ((texel3 = tex[(uv3 & 0xfc0) + (uv3 >>> 26)]) != 0)
                            dst[dstIndex] = ((texel3 & 0xff00ff) * shadeHi & ~0xff00ff) + ((texel3 & 0xff00) * shadeHi & 0xff0000) >> 8;
                        dstIndex++;
                        int uv4 = uv3 + uvStep;
                        int texel4;
                        if ((texel4 = tex[(uv4 & 0xfc0) + (uv4 >>> 26)]) != 0)
                            dst[dstIndex] = ((texel4 & 0xff00ff) * shadeHi & ~0xff00ff) + ((texel4 & 0xff00) * shadeHi & 0xff0000) >> 8;
                        dstIndex++;
                        int uv5 = uv4 + uvStep;
                        int texel5;
                        if ((texel5 = tex[(uv5 & 0xfc0) + (uv5 >>> 26)]) != 0)
                            dst[dstIndex] = ((texel5 & 0xff00ff) * shadeHi & ~0xff00ff) + ((texel5 & 0xff00) * shadeHi & 0xff0000) >> 8;
                        dstIndex++;
                        int uv6 = uv5 + uvStep;
                        int texel6;
                        if ((texel6 = tex[(uv6 & 0xfc0) + (uv6 >>> 26)]) != 0)
                            dst[dstIndex] = ((texel6 & 0xff00ff) * shadeHi & ~0xff00ff) + ((texel6 & 0xff00) * shadeHi & 0xff0000) >> 8;
                        dstIndex++;
                        int uv7 = uv6 + uvStep;
                        int texel7;
                        if ((texel7 = tex[(uv7 & 0xfc0) + (uv7 >>> 26)]) != 0)
                            dst[dstIndex] = ((texel7 & 0xff00ff) * shadeHi & ~0xff00ff) + ((texel7 & 0xff00) * shadeHi & 0xff0000) >> 8;
                        dstIndex++;
                        uvPacked = uv7 + uvStep;
                        shadeAcc += shadeStep8;
                        shadeHi = shadeAcc >> 8;
                    } while (--quads > 0);
                }
                int remainder = spanEnd - spanStart & 7;
                if (remainder > 0) {
                    do {
                        int texel;
                        if ((texel = tex[(uvPacked & 0xfc0) + (uvPacked >>> 26)]) != 0)
                            dst[dstIndex] = ((texel & 0xff00ff) * shadeHi & ~0xff00ff) + ((texel & 0xff00) * shadeHi & 0xff0000) >> 8;
                        dstIndex++;
                        uvPacked += uvStep;
                    } while (--remainder > 0);
                }
            }
        } else {
            // 128-wide layout: the depth numerator is shifted down 14 bits and the quotients carry
            // 7 fractional bits, so the column is uPersp >> 7 and the row vPersp >> 7, each
            // wrapped to 128.
            int fromCenter = spanStart - centerX;
            int uAt = uStart + uStep * fromCenter;
            int vAt = vStart + vStep * fromCenter;
            int wAt = wStart + wStep * fromCenter;
            int wScale = wAt >> 14;
            int uPersp;
            int vPersp;
            if (wScale != 0) {
                uPersp = uAt / wScale;
                vPersp = vAt / wScale;
            } else {
                uPersp = 0;
                vPersp = 0;
            }
            int uEnd = uAt + uStep * spanLen;
            int vEnd = vAt + vStep * spanLen;
            int wEnd = wAt + wStep * spanLen >> 14;
            int uPerspEnd;
            int vPerspEnd;
            if (wEnd != 0) {
                uPerspEnd = uEnd / wEnd;
                vPerspEnd = vEnd / wEnd;
            } else {
                uPerspEnd = 0;
                vPerspEnd = 0;
            }
            // 128x128 texture: packed coordinates, u in the top 7 bits, v in bits 7-13
            int uvPacked = (uPersp << 18) + vPersp;
            int uvStep = ((uPerspEnd - uPersp) / spanLen << 18) + (vPerspEnd - vPersp) / spanLen;
            int quads = spanLen >> 3;
            int shadeStep8 = shadeStep << 3;
            int shadeHi = shadeAcc >> 8;
            if (opaque) {
                if (quads > 0) {
                    do {
                        // The index is v's row already scaled by 128 from bits 7-13, plus u's top
                        // 7 bits as the column.
                        int texel0 = tex[(uvPacked & 0x3f80) + (uvPacked >>> 25)];
                        dst[dstIndex++] = ((texel0 & 0xff00ff) * shadeHi & ~0xff00ff) + ((texel0 & 0xff00) * shadeHi & 0xff0000) >> 8;
                        int uv1 = uvPacked + uvStep;
                        int texel1 = tex[(uv1 & 0x3f80) + (uv1 >>> 25)];
                        dst[dstIndex++] = ((texel1 & 0xff00ff) * shadeHi & ~0xff00ff) + ((texel1 & 0xff00) * shadeHi & 0xff0000) >> 8;
                        int uv2 = uv1 + uvStep;
                        int texel2 = tex[(uv2 & 0x3f80) + (uv2 >>> 25)];
                        dst[dstIndex++] = ((texel2 & 0xff00ff) * shadeHi & ~0xff00ff) + ((texel2 & 0xff00) * shadeHi & 0xff0000) >> 8;
                        int uv3 = uv2 + uvStep;
                        int texel3 = tex[(uv3 & 0x3f80) + (uv3 >>> 25)];
                        dst[dstIndex++] = ((texel3 & 0xff00ff) * shadeHi & ~0xff00ff) + ((texel3 & 0xff00) * shadeHi & 0xff0000) >> 8;
                        int uv4 = uv3 + uvStep;
                        int texel4 = tex[(uv4 & 0x3f80) + (uv4 >>> 25)];
                        dst[dstIndex++] = ((texel4 & 0xff00ff) * shadeHi & ~0xff00ff) + ((texel4 & 0xff00) * shadeHi & 0xff0000) >> 8;
                        int uv5 = uv4 + uvStep;
                        int texel5 = tex[(uv5 & 0x3f80) + (uv5 >>> 25)];
                        dst[dstIndex++] = ((texel5 & 0xff00ff) * shadeHi & ~0xff00ff) + ((texel5 & 0xff00) * shadeHi & 0xff0000) >> 8;
                        int uv6 = uv5 + uvStep;
                        int texel6 = tex[(uv6 & 0x3f80) + (uv6 >>> 25)];
                        dst[dstIndex++] = ((texel6 & 0xff00ff) * shadeHi & ~0xff00ff) + ((texel6 & 0xff00) * shadeHi & 0xff0000) >> 8;
                        int uv7 = uv6 + uvStep;
                        int texel7 = tex[(uv7 & 0x3f80) + (uv7 >>> 25)];
                        dst[dstIndex++] = ((texel7 & 0xff00ff) * shadeHi & ~0xff00ff) + ((texel7 & 0xff00) * shadeHi & 0xff0000) >> 8;
                        uvPacked = uv7 + uvStep;
                        shadeAcc += shadeStep8;
                        shadeHi = shadeAcc >> 8;
                    } while (--quads > 0);
                }
                int remainder = spanEnd - spanStart & 7;
                if (remainder > 0) {
                    do {
                        int texel = tex[(uvPacked & 0x3f80) + (uvPacked >>> 25)];
                        dst[dstIndex++] = ((texel & 0xff00ff) * shadeHi & ~0xff00ff) + ((texel & 0xff00) * shadeHi & 0xff0000) >> 8;
                        uvPacked += uvStep;
                    } while (--remainder > 0);
                }
            } else {
                if (quads > 0) {
                    do {
                        int texel0;
                        if ((texel0 = tex[(uvPacked & 0x3f80) + (uvPacked >>> 25)]) != 0)
                            dst[dstIndex] = ((texel0 & 0xff00ff) * shadeHi & ~0xff00ff) + ((texel0 & 0xff00) * shadeHi & 0xff0000) >> 8;
                        dstIndex++;
                        int uv1 = uvPacked + uvStep;
                        int texel1;
                        if ((texel1 = tex[(uv1 & 0x3f80) + (uv1 >>> 25)]) != 0)
                            dst[dstIndex] = ((texel1 & 0xff00ff) * shadeHi & ~0xff00ff) + ((texel1 & 0xff00) * shadeHi & 0xff0000) >> 8;
                        dstIndex++;
                        int uv2 = uv1 + uvStep;
                        int texel2;
                        if ((texel2 = tex[(uv2 & 0x3f80) + (uv2 >>> 25)]) != 0)
                            dst[dstIndex] = ((texel2 & 0xff00ff) * shadeHi & ~0xff00ff) + ((texel2 & 0xff00) * shadeHi & 0xff0000) >> 8;
                        dstIndex++;
                        int uv3 = uv2 + uvStep;
                        int texel3;
                        if ((texel3 = tex[(uv3 & 0x3f80) + (uv3 >>> 25)]) != 0)
                            dst[dstIndex] = ((texel3 & 0xff00ff) * shadeHi & ~0xff00ff) + ((texel3 & 0xff00) * shadeHi & 0xff0000) >> 8;
                        dstIndex++;
                        int uv4 = uv3 + uvStep;
                        int texel4;
                        if ((texel4 = tex[(uv4 & 0x3f80) + (uv4 >>> 25)]) != 0)
                            dst[dstIndex] = ((texel4 & 0xff00ff) * shadeHi & ~0xff00ff) + ((texel4 & 0xff00) * shadeHi & 0xff0000) >> 8;
                        dstIndex++;
                        int uv5 = uv4 + uvStep;
                        int texel5;
                        if ((texel5 = tex[(uv5 & 0x3f80) + (uv5 >>> 25)]) != 0)
                            dst[dstIndex] = ((texel5 & 0xff00ff) * shadeHi & ~0xff00ff) + ((texel5 & 0xff00) * shadeHi & 0xff0000) >> 8;
                        dstIndex++;
                        int uv6 = uv5 + uvStep;
                        int texel6;
                        if ((texel6 = tex[(uv6 & 0x3f80) + (uv6 >>> 25)]) != 0)
                            dst[dstIndex] = ((texel6 & 0xff00ff) * shadeHi & ~0xff00ff) + ((texel6 & 0xff00) * shadeHi & 0xff0000) >> 8;
                        dstIndex++;
                        int uv7 = uv6 + uvStep;
                        int texel7;
                        if ((texel7 = tex[(uv7 & 0x3f80) + (uv7 >>> 25)]) != 0)
                            dst[dstIndex] = ((texel7 & 0xff00ff) * shadeHi & ~0xff00ff) + ((texel7 & 0xff00) * shadeHi & 0xff0000) >> 8;
                        dstIndex++;
                        uvPacked = uv7 + uvStep;
                        shadeAcc += shadeStep8;
                        shadeHi = shadeAcc >> 8;
                    } while (--quads > 0);
                }
                int remainder = spanEnd - spanStart & 7;
                if (remainder > 0) {
                    do {
                        int texel;
                        if ((texel = tex[(uvPacked & 0x3f80) + (uvPacked >>> 25)]) != 0)
                            dst[dstIndex] = ((texel & 0xff00ff) * shadeHi & ~0xff00ff) + ((texel & 0xff00) * shadeHi & 0xff0000) >> 8;
                        dstIndex++;
                        uvPacked += uvStep;
                    } while (--remainder > 0);
                }
            }
        }
    }

    /**
     * Like drawPerspectiveSpan, but the numerator steps it receives cover eight pixels. Inside the
     * loop the texel coordinates are recomputed by a new division at every eight-pixel boundary,
     * and only the pixels between boundaries are stepped linearly, so long spans follow depth more
     * closely.
     */
    private static final void drawPerspectiveSpanShaded(int[] dst, int[] tex, int unusedA, int unusedB, int dstBase,
                                                        int spanStart, int spanEnd, int shadeBase, int shadeStep, int uStart, int vStart, int wStart, int uStep, int vStep, int wStep) {
        if (clipping) {
            if (spanEnd > clipWidth)
                spanEnd = clipWidth;
            if (spanStart < 0)
                spanStart = 0;
        }
        if (spanStart >= spanEnd)
            return;
        int dstIndex = dstBase + spanStart;
        int shadeAcc = shadeBase + shadeStep * spanStart;
        int spanLen = spanEnd - spanStart;
        if (perspective) {
            int fromCenter = spanStart - centerX;
            // The steps span eight pixels here, so >> 3 gives the per-pixel step used to move from
            // centerX to the first pixel.
            int uAt = uStart + (uStep >> 3) * fromCenter;
            int vAt = vStart + (vStep >> 3) * fromCenter;
            int wAt = wStart + (wStep >> 3) * fromCenter;
            int wScale = wAt >> 12;
            int uPersp;
            int vPersp;
            if (wScale != 0) {
                uPersp = uAt / wScale;
                vPersp = vAt / wScale;
            } else {
                uPersp = 0;
                vPersp = 0;
            }
            // End numerators are one eight-pixel step past the first pixel, not at the end of the
            // span.
            int uEnd = uAt + uStep;
            int vEnd = vAt + vStep;
            int wEnd = wAt + wStep;
            int wScaleEnd = wEnd >> 12;
            int uPerspEnd;
            int vPerspEnd;
            if (wScaleEnd != 0) {
                uPerspEnd = uEnd / wScaleEnd;
                vPerspEnd = vEnd / wScaleEnd;
            } else {
                uPerspEnd = 0;
                vPerspEnd = 0;
            }
            int uvPacked = (uPersp << 20) + vPersp;
            // Per-pixel packed step: the coordinate change over eight pixels shifted down by 3 for
            // both u and v.
            int uvStep = ((uPerspEnd - uPersp >> 3 << 20) + (vPerspEnd - vPersp >> 3));
            int quads = spanLen >> 3;
            int shadeStep8 = shadeStep << 3;
            int shadeHi = shadeAcc >> 8;
            if (opaque) {
                if (quads > 0) {
                    do {
                        int texel0 = tex[(uvPacked & 0xfc0) + (uvPacked >>> 26)];
                        dst[dstIndex++] = ((texel0 & 0xff00ff) * shadeHi & ~0xff00ff) + ((texel0 & 0xff00) * shadeHi & 0xff0000) >> 8;
                        int uv1 = uvPacked + uvStep;
                        int texel1 = tex[(uv1 & 0xfc0) + (uv1 >>> 26)];
                        dst[dstIndex++] = ((texel1 & 0xff00ff) * shadeHi & ~0xff00ff) + ((texel1 & 0xff00) * shadeHi & 0xff0000) >> 8;
                        int uv2 = uv1 + uvStep;
                        int texel2 = tex[(uv2 & 0xfc0) + (uv2 >>> 26)];
                        dst[dstIndex++] = ((texel2 & 0xff00ff) * shadeHi & ~0xff00ff) + ((texel2 & 0xff00) * shadeHi & 0xff0000) >> 8;
                        int uv3 = uv2 + uvStep;
                        int texel3 = tex[(uv3 & 0xfc0) + (uv3 >>> 26)];
                        dst[dstIndex++] = ((texel3 & 0xff00ff) * shadeHi & ~0xff00ff) + ((texel3 & 0xff00) * shadeHi & 0xff0000) >> 8;
                        int uv4 = uv3 + uvStep;
                        int texel4 = tex[(uv4 & 0xfc0) + (uv4 >>> 26)];
                        dst[dstIndex++] = ((texel4 & 0xff00ff) * shadeHi & ~0xff00ff) + ((texel4 & 0xff00) * shadeHi & 0xff0000) >> 8;
                        int uv5 = uv4 + uvStep;
                        int texel5 = tex[(uv5 & 0xfc0) + (uv5 >>> 26)];
                        dst[dstIndex++] = ((texel5 & 0xff00ff) * shadeHi & ~0xff00ff) + ((texel5 & 0xff00) * shadeHi & 0xff0000) >> 8;
                        int uv6 = uv5 + uvStep;
                        int texel6 = tex[(uv6 & 0xfc0) + (uv6 >>> 26)];
                        dst[dstIndex++] = ((texel6 & 0xff00ff) * shadeHi & ~0xff00ff) + ((texel6 & 0xff00) * shadeHi & 0xff0000) >> 8;
                        int uv7 = uv6 + uvStep;
                        int texel7 = tex[(uv7 & 0xfc0) + (uv7 >>> 26)];
                        dst[dstIndex++] = ((texel7 & 0xff00ff) * shadeHi & ~0xff00ff) + ((texel7 & 0xff00) * shadeHi & 0xff0000) >> 8;
                        int uvNext = uv7 + uvStep;
                        // Re-divide by depth every 8 pixels for the next step.
                        int uPerspPrev = uPerspEnd;
                        int vPerspPrev = vPerspEnd;
                        // The group just drawn ended where the next one starts, so its end
                        // coordinates become the next start, and one more eight-pixel step of the
                        // numerators gives the next end.
                        uEnd += uStep;
                        vEnd += vStep;
                        wEnd += wStep;
                        int wScaleNext = wEnd >> 12;
                        if (wScaleNext != 0) {
                            uPerspEnd = uEnd / wScaleNext;
                            vPerspEnd = vEnd / wScaleNext;
                        } else {
                            uPerspEnd = 0;
                            vPerspEnd = 0;
                        }
                        // Restarting from the exact divided value, rather than from the stepped
                        // uvPacked, keeps rounding from the >> 3 steps from carrying into the next
                        // group.
                        uvPacked = (uPerspPrev << 20) + vPerspPrev;
                        uvStep = (uPerspEnd - uPerspPrev >> 3 << 20) + (vPerspEnd - vPerspPrev >> 3);
                        shadeAcc += shadeStep8;
                        shadeHi = shadeAcc >> 8;
                    } while (--quads > 0);
                }
                // Leftover pixels, the span length modulo 8, keep stepping with the last group's
                // uvStep, which heads toward the coordinate eight pixels past that group's start.
                int remainder = spanEnd - spanStart & 7;
                if (remainder > 0) {
                    do {
                        int texel = tex[(uvPacked & 0xfc0) + (uvPacked >>> 26)];
                        dst[dstIndex++] = ((texel & 0xff00ff) * shadeHi & ~0xff00ff) + ((texel & 0xff00) * shadeHi & 0xff0000) >> 8;
                        uvPacked += uvStep;
                    } while (--remainder > 0);
                }
            } else {
                // Same group scheme, but a texel equal to 0 leaves the canvas pixel unchanged.
                if (quads > 0) {
                    do {
                        int texel0;
                        if ((texel0 = tex[(uvPacked & 0xfc0) + (uvPacked >>> 26)]) != 0)
                            dst[dstIndex] = ((texel0 & 0xff00ff) * shadeHi & ~0xff00ff) + ((texel0 & 0xff00) * shadeHi & 0xff0000) >> 8;
                        dstIndex++;
                        int uv1 = uvPacked + uvStep;
                        int texel1;
                        if ((texel1 = tex[(uv1 & 0xfc0) + (uv1 >>> 26)]) != 0)
                            dst[dstIndex] = ((texel1 & 0xff00ff) * shadeHi & ~0xff00ff) + ((texel1 & 0xff00) * shadeHi & 0xff0000) >> 8;
                        dstIndex++;
                        int uv2 = uv1 + uvStep;
                        int texel2;
                        if ((texel2 = tex[(uv2 & 0xfc0) + (uv2 >>> 26)]) != 0)
                            dst[dstIndex] = ((texel2 & 0xff00ff) * shadeHi & ~0xff00ff) + ((texel2 & 0xff00) * shadeHi & 0xff0000) >> 8;
                        dstIndex++;
                        int uv3 = uv2 + uvStep;
                        int texel3;
                        if ((texel3 = tex[(uv3 & 0xfc0) + (uv3 >>> 26)]) != 0)
                            dst[dstIndex] = ((texel3 & 0xff00ff) * shadeHi & ~0xff00ff) + ((texel3 & 0xff00) * shadeHi & 0xff0000) >> 8;
                        dstIndex++;
                        int uv4 = uv3 + uvStep;
                        int texel4;
                        if ((texel4 = tex[(uv4 & 0xfc0) + (uv4 >>> 26)]) != 0)
                            dst[dstIndex] = ((texel4 & 0xff00ff) * shadeHi & ~0xff00ff) + ((texel4 & 0xff00) * shadeHi & 0xff0000) >> 8;
                        dstIndex++;
                        int uv5 = uv4 + uvStep;
                        int texel5;
                        if ((texel5 = tex[(uv5 & 0xfc0) + (uv5 >>> 26)]) != 0)
                            dst[dstIndex] = ((texel5 & 0xff00ff) * shadeHi & ~0xff00ff) + ((texel5 & 0xff00) * shadeHi & 0xff0000) >> 8;
                        dstIndex++;
                        int uv6 = uv5 + uvStep;
                        int texel6;
                        if ((texel6 = tex[(uv6 & 0xfc0) + (uv6 >>> 26)]) != 0)
                            dst[dstIndex] = ((texel6 & 0xff00ff) * shadeHi & ~0xff00ff) + ((texel6 & 0xff00) * shadeHi & 0xff0000) >> 8;
                        dstIndex++;
                        int uv7 = uv6 + uvStep;
                        int texel7;
                        if ((texel7 = tex[(uv7 & 0xfc0) + (uv7 >>> 26)]) != 0)
                            dst[dstIndex] = ((texel7 & 0xff00ff) * shadeHi & ~0xff00ff) + ((texel7 & 0xff00) * shadeHi & 0xff0000) >> 8;
                        dstIndex++;
                        int uvNext = uv7 + uvStep;
                        int uPerspPrev = uPerspEnd;
                        int vPerspPrev = vPerspEnd;
                        uEnd += uStep;
                        vEnd += vStep;
                        wEnd += wStep;
                        int wScaleNext = wEnd >> 12;
                        if (wScaleNext != 0) {
                            uPerspEnd = uEnd / wScaleNext;
                            vPerspEnd = vEnd / wScaleNext;
                        } else {
                            uPerspEnd = 0;
                            vPerspEnd = 0;
                        }
                        uvPacked = (uPerspPrev << 20) + vPerspPrev;
                        uvStep = (uPerspEnd - uPerspPrev >> 3 << 20) + (vPerspEnd - vPerspPrev >> 3);
                        shadeAcc += shadeStep8;
                        shadeHi = shadeAcc >> 8;
                    } while (--quads > 0);
                }
                int remainder = spanEnd - spanStart & 7;
                if (remainder > 0) {
                    do {
                        int texel;
                        if ((texel = tex[(uvPacked & 0xfc0) + (uvPacked >>> 26)]) != 0)
                            dst[dstIndex] = ((texel & 0xff00ff) * shadeHi & ~0xff00ff) + ((texel & 0xff00) * shadeHi & 0xff0000) >> 8;
                        dstIndex++;
                        uvPacked += uvStep;
                    } while (--remainder > 0);
                }
            }
        } else {
            // 128-wide version of the same scheme, using a 14-bit depth shift and 18-bit packing.
            int fromCenter = spanStart - centerX;
            int uAt = uStart + (uStep >> 3) * fromCenter;
            int vAt = vStart + (vStep >> 3) * fromCenter;
            int wAt = wStart + (wStep >> 3) * fromCenter;
            int wScale = wAt >> 14;
            int uPersp;
            int vPersp;
            if (wScale != 0) {
                uPersp = uAt / wScale;
                vPersp = vAt / wScale;
            } else {
                uPersp = 0;
                vPersp = 0;
            }
            int uEnd = uAt + uStep;
            int vEnd = vAt + vStep;
            int wEnd = wAt + wStep;
            int wScaleEnd = wEnd >> 14;
            int uPerspEnd;
            int vPerspEnd;
            if (wScaleEnd != 0) {
                uPerspEnd = uEnd / wScaleEnd;
                vPerspEnd = vEnd / wScaleEnd;
            } else {
                uPerspEnd = 0;
                vPerspEnd = 0;
            }
            int uvPacked = (uPersp << 18) + vPersp;
            int uvStep = ((uPerspEnd - uPersp >> 3 << 18) + (vPerspEnd - vPersp >> 3));
            int quads = spanLen >> 3;
            int shadeStep8 = shadeStep << 3;
            int shadeHi = shadeAcc >> 8;
            if (opaque) {
                if (quads > 0) {
                    do {
                        int texel0 = tex[(uvPacked & 0x3f80) + (uvPacked >>> 25)];
                        dst[dstIndex++] = ((texel0 & 0xff00ff) * shadeHi & ~0xff00ff) + ((texel0 & 0xff00) * shadeHi & 0xff0000) >> 8;
                        int uv1 = uvPacked + uvStep;
                        int texel1 = tex[(uv1 & 0x3f80) + (uv1 >>> 25)];
                        dst[dstIndex++] = ((texel1 & 0xff00ff) * shadeHi & ~0xff00ff) + ((texel1 & 0xff00) * shadeHi & 0xff0000) >> 8;
                        int uv2 = uv1 + uvStep;
                        int texel2 = tex[(uv2 & 0x3f80) + (uv2 >>> 25)];
                        dst[dstIndex++] = ((texel2 & 0xff00ff) * shadeHi & ~0xff00ff) + ((texel2 & 0xff00) * shadeHi & 0xff0000) >> 8;
                        int uv3 = uv2 + uvStep;
                        int texel3 = tex[(uv3 & 0x3f80) + (uv3 >>> 25)];
                        dst[dstIndex++] = ((texel3 & 0xff00ff) * shadeHi & ~0xff00ff) + ((texel3 & 0xff00) * shadeHi & 0xff0000) >> 8;
                        int uv4 = uv3 + uvStep;
                        int texel4 = tex[(uv4 & 0x3f80) + (uv4 >>> 25)];
                        dst[dstIndex++] = ((texel4 & 0xff00ff) * shadeHi & ~0xff00ff) + ((texel4 & 0xff00) * shadeHi & 0xff0000) >> 8;
                        int uv5 = uv4 + uvStep;
                        int texel5 = tex[(uv5 & 0x3f80) + (uv5 >>> 25)];
                        dst[dstIndex++] = ((texel5 & 0xff00ff) * shadeHi & ~0xff00ff) + ((texel5 & 0xff00) * shadeHi & 0xff0000) >> 8;
                        int uv6 = uv5 + uvStep;
                        int texel6 = tex[(uv6 & 0x3f80) + (uv6 >>> 25)];
                        dst[dstIndex++] = ((texel6 & 0xff00ff) * shadeHi & ~0xff00ff) + ((texel6 & 0xff00) * shadeHi & 0xff0000) >> 8;
                        int uv7 = uv6 + uvStep;
                        int texel7 = tex[(uv7 & 0x3f80) + (uv7 >>> 25)];
                        dst[dstIndex++] = ((texel7 & 0xff00ff) * shadeHi & ~0xff00ff) + ((texel7 & 0xff00) * shadeHi & 0xff0000) >> 8;
                        int uvNext = uv7 + uvStep;
                        int uPerspPrev = uPerspEnd;
                        int vPerspPrev = vPerspEnd;
                        uEnd += uStep;
                        vEnd += vStep;
                        wEnd += wStep;
                        int wScaleNext = wEnd >> 14;
                        if (wScaleNext != 0) {
                            uPerspEnd = uEnd / wScaleNext;
                            vPerspEnd = vEnd / wScaleNext;
                        } else {
                            uPerspEnd = 0;
                            vPerspEnd = 0;
                        }
                        uvPacked = (uPerspPrev << 18) + vPerspPrev;
                        uvStep = (uPerspEnd - uPerspPrev >> 3 << 18) + (vPerspEnd - vPerspPrev >> 3);
                        shadeAcc += shadeStep8;
                        shadeHi = shadeAcc >> 8;
                    } while (--quads > 0);
                }
                int remainder = spanEnd - spanStart & 7;
                if (remainder > 0) {
                    do {
                        int texel = tex[(uvPacked & 0x3f80) + (uvPacked >>> 25)];
                        dst[dstIndex++] = ((texel & 0xff00ff) * shadeHi & ~0xff00ff) + ((texel & 0xff00) * shadeHi & 0xff0000) >> 8;
                        uvPacked += uvStep;
                    } while (--remainder > 0);
                }
            } else {
                if (quads > 0) {
                    do {
                        int texel0;
                        if ((texel0 = tex[(uvPacked & 0x3f80) + (uvPacked >>> 25)]) != 0)
                            dst[dstIndex] = ((texel0 & 0xff00ff) * shadeHi & ~0xff00ff) + ((texel0 & 0xff00) * shadeHi & 0xff0000) >> 8;
                        dstIndex++;
                        int uv1 = uvPacked + uvStep;
                        int texel1;
                        if ((texel1 = tex[(uv1 & 0x3f80) + (uv1 >>> 25)]) != 0)
                            dst[dstIndex] = ((texel1 & 0xff00ff) * shadeHi & ~0xff00ff) + ((texel1 & 0xff00) * shadeHi & 0xff0000) >> 8;
                        dstIndex++;
                        int uv2 = uv1 + uvStep;
                        int texel2;
                        if ((texel2 = tex[(uv2 & 0x3f80) + (uv2 >>> 25)]) != 0)
                            dst[dstIndex] = ((texel2 & 0xff00ff) * shadeHi & ~0xff00ff) + ((texel2 & 0xff00) * shadeHi & 0xff0000) >> 8;
                        dstIndex++;
                        int uv3 = uv2 + uvStep;
                        int texel3;
                        if ((texel3 = tex[(uv3 & 0x3f80) + (uv3 >>> 25)]) != 0)
                            dst[dstIndex] = ((texel3 & 0xff00ff) * shadeHi & ~0xff00ff) + ((texel3 & 0xff00) * shadeHi & 0xff0000) >> 8;
                        dstIndex++;
                        int uv4 = uv3 + uvStep;
                        int texel4;
                        if ((texel4 = tex[(uv4 & 0x3f80) + (uv4 >>> 25)]) != 0)
                            dst[dstIndex] = ((texel4 & 0xff00ff) * shadeHi & ~0xff00ff) + ((texel4 & 0xff00) * shadeHi & 0xff0000) >> 8;
                        dstIndex++;
                        int uv5 = uv4 + uvStep;
                        int texel5;
                        if ((texel5 = tex[(uv5 & 0x3f80) + (uv5 >>> 25)]) != 0)
                            dst[dstIndex] = ((texel5 & 0xff00ff) * shadeHi & ~0xff00ff) + ((texel5 & 0xff00) * shadeHi & 0xff0000) >> 8;
                        dstIndex++;
                        int uv6 = uv5 + uvStep;
                        int texel6;
                        if ((texel6 = tex[(uv6 & 0x3f80) + (uv6 >>> 25)]) != 0)
                            dst[dstIndex] = ((texel6 & 0xff00ff) * shadeHi & ~0xff00ff) + ((texel6 & 0xff00) * shadeHi & 0xff0000) >> 8;
                        dstIndex++;
                        int uv7 = uv6 + uvStep;
                        int texel7;
                        if ((texel7 = tex[(uv7 & 0x3f80) + (uv7 >>> 25)]) != 0)
                            dst[dstIndex] = ((texel7 & 0xff00ff) * shadeHi & ~0xff00ff) + ((texel7 & 0xff00) * shadeHi & 0xff0000) >> 8;
                        dstIndex++;
                        int uvNext = uv7 + uvStep;
                        int uPerspPrev = uPerspEnd;
                        int vPerspPrev = vPerspEnd;
                        uEnd += uStep;
                        vEnd += vStep;
                        wEnd += wStep;
                        int wScaleNext = wEnd >> 14;
                        if (wScaleNext != 0) {
                            uPerspEnd = uEnd / wScaleNext;
                            vPerspEnd = vEnd / wScaleNext;
                        } else {
                            uPerspEnd = 0;
                            vPerspEnd = 0;
                        }
                        uvPacked = (uPerspPrev << 18) + vPerspPrev;
                        uvStep = (uPerspEnd - uPerspPrev >> 3 << 18) + (vPerspEnd - vPerspPrev >> 3);
                        shadeAcc += shadeStep8;
                        shadeHi = shadeAcc >> 8;
                    } while (--quads > 0);
                }
                int remainder = spanEnd - spanStart & 7;
                if (remainder > 0) {
                    do {
                        int texel;
                        if ((texel = tex[(uvPacked & 0x3f80) + (uvPacked >>> 25)]) != 0)
                            dst[dstIndex] = ((texel & 0xff00ff) * shadeHi & ~0xff00ff) + ((texel & 0xff00) * shadeHi & 0xff0000) >> 8;
                        dstIndex++;
                        uvPacked += uvStep;
                    } while (--remainder > 0);
                }
            }
        }
    }

    /**
     * Draws a row in which each pixel's colour is palette[texPos >> 8], where texPos is an
     * interpolated palette index with 8 fractional bits, either overwriting the canvas or blending
     * with it according to fadeAlpha.
     */
    private static final void drawPaletteSpan(int[] dst, int rowOff, int unusedA, int unusedB, int xStart, int xEnd,
                                              int texStart, int texStep) {
        if (clipping) {
            if (xEnd > clipWidth)
                xEnd = clipWidth;
            if (xStart < 0)
                xStart = 0;
        }
        if (xStart >= xEnd)
            return;
        int dstIndex = rowOff + xStart;
        // texPos at the first drawn column: base plus one step for each column from column 0.
        int texPos = texStart + texStep * xStart;
        // With fastPath the index is read once per four pixels, so the colour changes in
        // four-pixel bands; otherwise it is read for every pixel.
        if (fastPath) {
            int quads = xEnd - xStart >> 2;
            // quadStep advances the index across a whole group of four pixels.
            int quadStep = texStep << 2;
            if (fadeAlpha == 0) {
                if (quads > 0) {
                    do {
                        int texel = palette[texPos >> 8];
                        texPos += quadStep;
                        dst[dstIndex++] = texel;
                        dst[dstIndex++] = texel;
                        dst[dstIndex++] = texel;
                        dst[dstIndex++] = texel;
                    } while (--quads > 0);
                }
                int remainder = xEnd - xStart & 3;
                if (remainder > 0) {
                    // The leftover one to three pixels share a single lookup at the current
                    // position.
                    int texel = palette[texPos >> 8];
                    do
                        dst[dstIndex++] = texel;
                    while (--remainder > 0);
                }
            } else {
                int fade = fadeAlpha;
                int inverse = 256 - fadeAlpha;
                if (quads > 0) {
                    do {
                        int texel = palette[texPos >> 8];
                        texPos += quadStep;
                        // Blend as in fillSpanColor: the palette colour weighted by 256 minus
                        // fadeAlpha, the existing pixel by fadeAlpha, with the colour's share
                        // computed once per group.
                        int blendBase = ((texel & 0xff00ff) * inverse >> 8 & 0xff00ff) + ((texel & 0xff00) * inverse >> 8 & 0xff00);
                        int pixel0 = dst[dstIndex];
                        dst[dstIndex++] = blendBase + ((pixel0 & 0xff00ff) * fade >> 8 & 0xff00ff) + ((pixel0 & 0xff00) * fade >> 8 & 0xff00);
                        int pixel1 = dst[dstIndex];
                        dst[dstIndex++] = blendBase + ((pixel1 & 0xff00ff) * fade >> 8 & 0xff00ff) + ((pixel1 & 0xff00) * fade >> 8 & 0xff00);
                        int pixel2 = dst[dstIndex];
                        dst[dstIndex++] = blendBase + ((pixel2 & 0xff00ff) * fade >> 8 & 0xff00ff) + ((pixel2 & 0xff00) * fade >> 8 & 0xff00);
                        int pixel3 = dst[dstIndex];
                        dst[dstIndex++] = blendBase + ((pixel3 & 0xff00ff) * fade >> 8 & 0xff00ff) + ((pixel3 & 0xff00) * fade >> 8 & 0xff00);
                    } while (--quads > 0);
                }
                int remainder = xEnd - xStart & 3;
                if (remainder > 0) {
                    int texel = palette[texPos >> 8];
                    int blendBase = ((texel & 0xff00ff) * inverse >> 8 & 0xff00ff) + ((texel & 0xff00) * inverse >> 8 & 0xff00);
                    do {
                        int pixel = dst[dstIndex];
                        dst[dstIndex++] = blendBase + ((pixel & 0xff00ff) * fade >> 8 & 0xff00ff) + ((pixel & 0xff00) * fade >> 8 & 0xff00);
                    } while (--remainder > 0);
                }
            }
        } else {
            // xStart is already known to be less than xEnd, so the do-while runs spanLen times and
            // at least once.
            int spanLen = xEnd - xStart;
            if (fadeAlpha == 0) {
                do {
                    dst[dstIndex++] = palette[texPos >> 8];
                    texPos += texStep;
                } while (--spanLen > 0);
            } else {
                int fade = fadeAlpha;
                int inverse = 256 - fadeAlpha;
                do {
                    int texel = palette[texPos >> 8];
                    texPos += texStep;
                    int blendBase = ((texel & 0xff00ff) * inverse >> 8 & 0xff00ff) + ((texel & 0xff00) * inverse >> 8 & 0xff00);
                    int pixel = dst[dstIndex];
                    dst[dstIndex++] = blendBase + ((pixel & 0xff00ff) * fade >> 8 & 0xff00ff) + ((pixel & 0xff00) * fade >> 8 & 0xff00);
                } while (--spanLen > 0);
            }
        }
    }

    // HSL to RGB table: 64 hues x 8 saturations x 128 lightness levels, gamma corrected.
    private static final void buildPalette(int from, int to) {
        // Row r of the table starts at r*128, so an entry's index is (r << 7) | lightness: bits
        // 10-15 hold the hue bucket r >> 3 and bits 7-9 the saturation bucket r & 7, the layout
        // adjustBrightness relies on.
        int index = from * 128;
        for (int row = from; row < to; row++) {
            // Hue steps by 1/64 with an offset of 1/128 and saturation by 1/8 with an offset of
            // 1/16, half a step each, so every bucket is sampled at its middle.
            double hue = (row >> 3) / 64.0 + 0.0078125;
            double saturation = (row & 7) / 8.0 + 0.0625;
            for (int col = 0; col < 128; col++) {
                // Lightness runs from 0 up to 127/128 along each row.
                double lightness = col / 128.0;
                double red = lightness;
                double green = lightness;
                double blue = lightness;
                if (saturation != 0.0) {
                    double upper;
                    // HSL to RGB conversion: upper and lower are the two levels each channel ramps
                    // between, set by lightness and saturation.
                    if (lightness < 0.5)
                        upper = lightness * (1.0 + saturation);
                    else
                        upper = lightness + saturation - lightness * saturation;
                    double lower = 2.0 * lightness - upper;
                    // Red's hue is moved forward by a third of a turn and blue's back by a third,
                    // each wrapped into the range 0 to 1.
                    double hueR = hue + 0.3333333333333333;
                    if (hueR > 1.0)
                        hueR--;
                    double hueG = hue;
                    double hueB = hue - 0.3333333333333333;
                    if (hueB < 0.0)
                        hueB++;
                    // Each channel is a piecewise function of its hue: rising over the first
                    // sixth, at upper until one half, falling until two thirds, then at lower.
                    // Example: hueR 0.5 takes the falling piece, lower + (upper - lower) * (2/3 -
                    // 0.5) * 6, which equals upper.
                    if (6.0 * hueR < 1.0)
                        red = lower + (upper - lower) * 6.0 * hueR;
                    else if (2.0 * hueR < 1.0)
                        red = upper;
                    else if (3.0 * hueR < 2.0)
                        red = lower + (upper - lower) * (0.6666666666666666 - hueR) * 6.0;
                    else
                        red = lower;
                    if (6.0 * hueG < 1.0)
                        green = lower + (upper - lower) * 6.0 * hueG;
                    else if (2.0 * hueG < 1.0)
                        green = upper;
                    else if (3.0 * hueG < 2.0)
                        green = lower + (upper - lower) * (0.6666666666666666 - hueG) * 6.0;
                    else
                        green = lower;
                    if (6.0 * hueB < 1.0)
                        blue = lower + (upper - lower) * 6.0 * hueB;
                    else if (2.0 * hueB < 1.0)
                        blue = upper;
                    else if (3.0 * hueB < 2.0)
                        blue = lower + (upper - lower) * (0.6666666666666666 - hueB) * 6.0;
                    else
                        blue = lower;
                }
                // Each channel is raised to gamma, scaled by 256 and packed as 0xRRGGBB. Example:
                // a channel of 0.5 with gamma 1.2 gives about 0.435 and a byte of 111.
                int colour = ((int) (Math.pow(red, gamma) * 256.0) << 16) + ((int) (Math.pow(green, gamma) * 256.0) << 8) + (int) (Math.pow(blue, gamma) * 256.0);
                // Black is stored as 1, so every palette entry is nonzero.
                if (colour == 0)
                    colour = 1;
                palette[index++] = colour;
            }
        }
    }

    /**
     * Sets gamma and rebuilds all 512 palette rows, 65536 entries. Gamma has to be stored first
     * because buildPalette reads it; textured faces later pass the same value to getTexels.
     */
    static final void setGammaAndPalette(float gammaValue) {
        setGammaJitter(gammaValue);
        buildPalette(0, 512);
    }

    private static final void setGammaJitter(float gammaValue) {
        gamma = gammaValue;
        // Adds a random offset in [-0.015, 0.015) to the requested value, so two calls with the
        // same argument generally store slightly different gammas.
        gamma = (float) (gamma + (Math.random() * 0.03 - 0.015));
    }

    /**
     * Installs the texture provider used by both textured triangle routines; it has to be set
     * before the first textured face is drawn.
     */
    static final void setTextureSource(TextureSource textureSource) {
        TriangleRasterizer.textureSource = textureSource;
    }

    /**
     * Drops the shared tables and the texture provider. initBuffer and the drawing routines read
     * these fields without null checks, and the static initialiser does not run again, so this
     * belongs after the last drawing call.
     */
    public static void releaseBuffers() {
        rowStarts = null;
        palette = null;
        textureSource = null;
        halfReciprocalTable = null;
        reciprocalTable = null;
        sinTable = null;
        cosTable = null;
    }

    /**
     * Turns clipping on when any of the three column values lies left of 0 or right of clipWidth.
     * Example: with clipWidth 512, columns 10, 600 and 20 turn it on, while 10, 300 and 20 turn it
     * off and spans are written unclamped.
     */
    static final void updateClipFlag(int v0, int v1, int v2) {
        clipping = v0 < 0 || v0 > clipWidth || v1 < 0 || v1 > clipWidth || v2 < 0 || v2 > clipWidth;
    }

    static {
        // Builds the fixed lookup tables once at class load and gives the shared state its
        // starting values: no fade, clipping, perspective and opaque off, fastPath on and gamma
        // 1.0. The palette is allocated here but filled by setGammaAndPalette.
        sinTable = new int[2048];
        cosTable = new int[2048];
        halfReciprocalTable = new int[512];
        reciprocalTable = new int[2048];
        fallbackUsed = false;
        fadeAlpha = 0;
        perspective = false;
        opaque = false;
        clipping = false;
        palette = new int[65536];
        gamma = 1.0F;
        fastPath = true;
        // Entries start at index 1 so index 0 stays 0 and nothing divides by zero. Example:
        // reciprocalTable[3] is 65536/3 = 21845 after truncation.
        for (int idx = 1; idx < 512; idx++)
            halfReciprocalTable[idx] = 32768 / idx;

        for (int idx = 1; idx < 2048; idx++)
            reciprocalTable[idx] = 65536 / idx;

        // The 2048 angles step by 0.0030679615 radians, about 6.2832 radians in total, and values
        // are scaled by 65536 and truncated. Example: index 512 is close to a quarter turn, so
        // sinTable[512] is 65535 and cosTable[512] is 0.
        for (int idx = 0; idx < 2048; idx++) {
            sinTable[idx] = (int) (65536.0 * Math.sin((double) idx * 0.0030679615D));
            cosTable[idx] = (int) (65536.0 * Math.cos((double) idx * 0.0030679615D));
        }

    }
}
