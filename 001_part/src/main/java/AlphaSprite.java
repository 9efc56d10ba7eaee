/**
 * ARGB sprite drawn by blending source over destination using the source
 * pixel's alpha.
 */
final class AlphaSprite extends PixelSprite {
    /**
     * Delegates to the PixelSprite constructor; every draw method below reads width, height,
     * offsetX, offsetY, fullWidth, fullHeight and the row-major pixels array, where pixel (px, py)
     * sits at py * width + px.
     */
    AlphaSprite(int width, int height) {
        super(width, height);
    }

    /**
     * fullWidth and fullHeight give the outer size that drawScaled scales from, and offsetX and
     * offsetY place the stored width × height pixels inside it, as draw adds offsetX to x and
     * drawMirroredRows measures its mirror from fullWidth.
     */
    AlphaSprite(int width, int height, int fullWidth, int fullHeight,
                int offsetX, int offsetY, int[] pixels) {
        super(width, height, fullWidth, fullHeight, offsetX, offsetY, pixels);
    }

    /** Draw with source alpha respected. */
    final void draw(int x, int y) {
        // destStart is the target index of the sprite's first stored pixel; the clip steps below
        // move it, srcIdx, the row count and the per-row skips together so the blend loop only
        // touches pixels inside the clip rectangle, whose right and bottom edges are exclusive.
        int destStart = x + offsetX + (y + offsetY) * Canvas2.stride;
        int srcIdx = 0;
        int rows = height;
        int xClip = 0;
        int dstSkip = Canvas2.stride - width;
        int srcSkip = 0;
        // Top clip example: offsetY 2, y -5, clipTop 0 gives dy 3, so three source rows and three
        // target rows are skipped. y is reset so the bottom test below measures from the clipped
        // top edge.
        if (y + offsetY < Canvas2.clipTop) {
            int dy = Canvas2.clipTop - (y + offsetY);
            rows -= dy;
            y = Canvas2.clipTop - offsetY;
            srcIdx += dy * width;
            destStart += dy * Canvas2.stride;
        }
        if (y + offsetY + rows > Canvas2.clipBottom) {
            rows -= (y + offsetY + rows) - Canvas2.clipBottom;
        }
        int drawW = width;
        // Left clip shortens every row by xClip, so both skips grow by xClip to keep each row
        // start aligned after the loop has advanced only drawW pixels.
        if (x + offsetX < Canvas2.clipLeft) {
            xClip = Canvas2.clipLeft - (x + offsetX);
            drawW -= xClip;
            x = Canvas2.clipLeft - offsetX;
            srcIdx += xClip;
            destStart += xClip;
            srcSkip += xClip;
            dstSkip += xClip;
        }
        // Right clip example: clipRight 100, left edge 90, drawW 20 gives dw 10, so ten pixels
        // drop from the end of each row. The x reassignment above makes this test start from the
        // already clipped left edge.
        if (x + offsetX + drawW > Canvas2.clipRight) {
            int dw = (x + offsetX + drawW) - Canvas2.clipRight;
            drawW -= dw;
            srcSkip += dw;
            dstSkip += dw;
        }
        // Clipping can drive drawW or rows to zero or below when the sprite lies fully outside;
        // the guard then skips the blend.
        if (drawW > 0 && rows > 0) {
            blendRowsReversed(Canvas2.target, pixels, 0,
                    srcIdx, destStart, drawW, rows, dstSkip, srcSkip);
        }
    }

    /** Rotated, zoomed draw restricted to a start offset and a length for each row. */
    final void drawRotatedRowSpans(int destX, int destY, int w, int h,
                                   int cx, int cy,
                                   int angle, int zoom,
                                   int[] rowStarts, int[] rowLengths) {
        try {
            // dw and dh are minus half the destination span, so the source point computed below
            // for the span's centre is (cx, cy).
            int dw = -(w / 2);
            int dh = -(h / 2);
            // sin and cos become 16.16 fixed-point values, so 65536 stands for 1.0.
            int sin = (int) (Math.sin((double) angle / 326.11) * 65536.0);
            int cos = (int) (Math.cos((double) angle / 326.11) * 65536.0);
            // zoom is scaled by 1/256, so zoom 256 steps one source pixel per target pixel. Zoom
            // 512 steps two, which draws the image at half size.
            sin = sin * zoom >> 8;
            cos = cos * zoom >> 8;
            // rowU and rowV are the 16.16 source coordinates for the first target pixel of the
            // span. Moving one column adds (cos, -sin) and moving one row adds (sin, cos), which
            // rotates the sampling grid around (cx, cy).
            int rowU = (cx << 16) + ((dh * sin) + (dw * cos));
            int rowV = (cy << 16) + ((dh * cos) - (dw * sin));
            int rowDest = destX + destY * Canvas2.stride;
            for (int row = 0; row < h; row++) {
                // Each row begins rowStarts[row] pixels in, and u and v advance by the same number
                // of column steps so the sample still matches that target pixel.
                int start = rowStarts[row];
                int d = rowDest + start;
                int u = rowU + cos * start;
                int v = rowV - sin * start;
                for (int x = -rowLengths[row]; x < 0; x++) {
                    // Sampling has no bounds test. An index outside pixels or target throws, and
                    // the catch below ends the whole draw silently with the rows already written
                    // left in place.
                    int src = pixels[(u >> 16) + (v >> 16) * width];
                    int dst = Canvas2.target[d];
                    int sA = src >>> 24;
                    int dA = 256 - sA;
                    // Red and blue are blended in one multiply under the 0xff00ff mask and green
                    // under 0xff00; because sA + dA = 256, the >>> 8 brings each channel back to
                    // 0..255. For example, sA 128 with source blue 255 over blue 0 gives 32640,
                    // masked to 0x7F00 and shifted to 127. Both masks drop the top byte, so the
                    // written pixel's top byte is zero.
                    Canvas2.target[d++] =
                            ((src & 0xff00ff) * sA + (dst & 0xff00ff) * dA & 0xff00ff00) +
                                    ((src & 0xff00) * sA + (dst & 0xff00) * dA & 0xff0000) >>> 8;
                    u += cos;
                    v -= sin;
                }
                // Moving down one target row steps the source point perpendicular to the column
                // step, by (sin, cos).
                rowU += sin;
                rowV += cos;
                rowDest += Canvas2.stride;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Rotated, zoomed draw.  Pivot and destination are in 1/16 pixels, the
     * angle is in 1/65536 turns and a zoom of 4096 draws at natural size.
     */
    final void drawRotated(int pivotX, int pivotY, int destX, int destY,
                           int angle, int zoom) {
        // A zoom of zero would give the image no area and make the inverse step 0x1000000 / zoom
        // below unbounded, so nothing is drawn.
        if (zoom == 0) {
            return;
        }

        // Pivot relative to the trimmed image.
        int x0 = pivotX - (offsetX << 4);
        int y0 = pivotY - (offsetY << 4);

        // The low 16 bits of angle make a full turn, so 16384 is a quarter turn. sinA and cosA are
        // sin and cos multiplied by zoom and rounded, so with zoom 4096 they are 12-bit
        // fixed-point values.
        double rad = (double) (angle & 0xFFFF) * (Math.PI / 32768.0);
        int sinA = (int) Math.floor(Math.sin(rad) * (double) zoom + 0.5);
        int cosA = (int) Math.floor(Math.cos(rad) * (double) zoom + 0.5);

        // The four corners of the image rotated around the pivot.
        int x1 = (-x0) * cosA + (-y0) * sinA;
        int y1 = (x0) * sinA + (-y0) * cosA;
        int x2 = ((width << 4) - x0) * cosA + (-y0) * sinA;
        int y2 = -((width << 4) - x0) * sinA + (-y0) * cosA;
        int x3 = (-x0) * cosA + ((height << 4) - y0) * sinA;
        int y3 = (x0) * sinA + ((height << 4) - y0) * cosA;
        int x4 = ((width << 4) - x0) * cosA + ((height << 4) - y0) * sinA;
        int y4 = -((width << 4) - x0) * sinA + ((height << 4) - y0) * cosA;

        // The corners are in 1/16 pixel × zoom units relative to the pivot, and the min and max
        // over all four give the rotated image's axis-aligned bounding box.
        int minX, maxX;
        if (x1 < x2) {
            minX = x1;
            maxX = x2;
        } else {
            minX = x2;
            maxX = x1;
        }
        if (x3 < minX) {
            minX = x3;
        }
        if (x4 < minX) {
            minX = x4;
        }
        if (x3 > maxX) {
            maxX = x3;
        }
        if (x4 > maxX) {
            maxX = x4;
        }

        int minY, maxY;
        if (y1 < y2) {
            minY = y1;
            maxY = y2;
        } else {
            minY = y2;
            maxY = y1;
        }
        if (y3 < minY) {
            minY = y3;
        }
        if (y4 < minY) {
            minY = y4;
        }
        if (y3 > maxY) {
            maxY = y3;
        }
        if (y4 > maxY) {
            maxY = y4;
        }

        // Shifting by 12 removes the zoom factor and leaves 1/16 pixel offsets. The start is
        // floored and the end rounded up so partly covered pixels stay inside the box.
        int xStart = minX >> 12;
        int xEnd = (maxX + 0xFFF) >> 12;
        int yStart = minY >> 12;
        int yEnd = (maxY + 0xFFF) >> 12;

        int screenLeft = xStart + destX;
        int screenRight = xEnd + destX;
        int screenTop = yStart + destY;
        int screenBottom = yEnd + destY;

        // This converts 1/16 pixel screen positions to whole pixels, flooring the left and top and
        // rounding up the right and bottom. Example: zoom 4096, angle 0, width 10 and pivot 0 give
        // x2 = 160 × 4096, which shifts to 160 and then to 10 pixels.
        int drawMinX = screenLeft >> 4;
        int drawMaxX = (screenRight + 15) >> 4;
        int drawMinY = screenTop >> 4;
        int drawMaxY = (screenBottom + 15) >> 4;

        // The box is clamped to the clip rectangle, whose right and bottom bounds are exclusive,
        // since columns drawMinX to drawMaxX - 1 are drawn.
        if (drawMinX < Canvas2.clipLeft) {
            drawMinX = Canvas2.clipLeft;
        }
        if (drawMaxX > Canvas2.clipRight) {
            drawMaxX = Canvas2.clipRight;
        }
        if (drawMinY < Canvas2.clipTop) {
            drawMinY = Canvas2.clipTop;
        }
        if (drawMaxY > Canvas2.clipBottom) {
            drawMaxY = Canvas2.clipBottom;
        }

        // dxCount and dyCount are negative pixel counts that the loops raise toward zero. A count
        // of zero or more means the clamped box is empty.
        int dxCount = drawMinX - drawMaxX;
        if (dxCount >= 0) {
            return;
        }
        int dyCount = drawMinY - drawMaxY;
        if (dyCount >= 0) {
            return;
        }

        int dest = drawMinX + drawMinY * Canvas2.stride;
        // zoomInv turns the forward mapping into an inverse one. rowStepX and rowStepY are sin and
        // cos multiplied by 0x1000000 / zoom, so at zoom 4096 one target pixel moves 4096 source
        // units, one source pixel in the 20.12 fixed point used by u and v.
        double zoomInv = (double) 0x1000000 / (double) zoom;
        int rowStepX = (int) Math.floor(Math.sin(rad) * zoomInv + 0.5);
        int rowStepY = (int) Math.floor(Math.cos(rad) * zoomInv + 0.5);

        // The added 8 is half a pixel in 1/16 units, so samples are taken at target pixel centres,
        // measured relative to destX and destY.
        int localX = (drawMinX << 4) + 8 - destX;
        int localY = (drawMinY << 4) + 8 - destY;

        // Source (u, v) for the start of the first row, before the column offset.
        int srcU = (x0 << 8) - (localY * rowStepX >> 4);
        int srcV = (y0 << 8) + (localY * rowStepY >> 4);

        // The branches split on the signs of rowStepY, the per-column change of u, and rowStepX,
        // the per-column change of v. With the signs known, each row can work out by integer
        // division which column range keeps u in [0, width << 12) and v in [0, height << 12), so
        // the inner loop needs no per-pixel bounds test.
        if (rowStepY == 0) {
            if (rowStepX == 0) {
                // Both steps round to zero only for very large zoom, where every target pixel of a
                // row samples the same source point. The row is drawn in full if that point is
                // inside the image and skipped otherwise.
                while (dyCount < 0) {
                    int d = dest;
                    int u = srcU;
                    int v = srcV;
                    int x = dxCount;
                    if (u >= 0 && v >= 0 && u - (width << 12) < 0 &&
                            v - (height << 12) < 0) {
                        for (; x < 0; x++) {
                            int src = pixels[(v >> 12) * width + (u >> 12)];
                            int dst = Canvas2.target[d];
                            int sA = src >>> 24;
                            int dA = 256 - sA;
                            Canvas2.target[d++] =
                                    ((src & 0xff00ff) * sA + (dst & 0xff00ff) * dA & 0xff00ff00) +
                                            ((src & 0xff00) * sA + (dst & 0xff00) * dA & 0xff0000) >>>
                                            8;
                        }
                    }
                    dyCount++;
                    dest += Canvas2.stride;
                }
            } else if (rowStepX < 0) {
                // In this branch u is constant along a row and only v moves, decreasing by
                // -rowStepX per column, so the u test decides the whole row.
                while (dyCount < 0) {
                    int d = dest;
                    int u = srcU;
                    int v = srcV + (localX * rowStepX >> 4);
                    int x = dxCount;
                    if (u >= 0 && u - (width << 12) < 0) {
                        // If v starts at or beyond the bottom edge, this counts the columns to
                        // skip. Example: height 10 (40960), v 45000, rowStepX -4096: extra is
                        // 4040, (-4096 - 4040) / -4096 = 1, and v becomes 40904, which is inside.
                        int extra = v - (height << 12);
                        if (extra >= 0) {
                            extra = (rowStepX - extra) / rowStepX;
                            v += rowStepX * extra;
                            x += extra;
                            d += extra;
                        }
                        // This limits how many columns remain before v drops below zero. Example:
                        // v 10000 and step -4096 give 14096 / -4096 = -3, so three columns are
                        // drawn at v 10000, 5904 and 1808. Because x counts up from a negative
                        // value, taking the larger of x and extra shortens the row.
                        extra = (v - rowStepX) / rowStepX;
                        if (extra > x) {
                            x = extra;
                        }
                        for (; x < 0; x++) {
                            int src = pixels[(v >> 12) * width + (u >> 12)];
                            int dst = Canvas2.target[d];
                            int sA = src >>> 24;
                            int dA = 256 - sA;
                            Canvas2.target[d++] =
                                    ((src & 0xff00ff) * sA + (dst & 0xff00ff) * dA & 0xff00ff00) +
                                            ((src & 0xff00) * sA + (dst & 0xff00) * dA & 0xff0000) >>>
                                            8;
                            v += rowStepX;
                        }
                    }
                    dyCount++;
                    // The next target row shifts u by -rowStepX, which is the perpendicular step,
                    // so srcU changes while srcV stays fixed.
                    srcU -= rowStepX;
                    dest += Canvas2.stride;
                }
            } else {
                // Here v rises along the row. A quarter turn at zoom 4096 gives rowStepX 4096 and
                // rowStepY rounded to 0, which lands in this branch.
                while (dyCount < 0) {
                    int d = dest;
                    int u = srcU;
                    int v = srcV + (localX * rowStepX >> 4);
                    int x = dxCount;
                    if (u >= 0 && u - (width << 12) < 0) {
                        // This is a rounded-up division that finds the first column with v ≥ 0.
                        // Example: v -5000 and step 4096 give (4095 + 5000) / 4096 = 2, and v
                        // becomes 3192; one step would leave it at -904.
                        if (v < 0) {
                            int extra = (rowStepX - 1 - v) / rowStepX;
                            x += extra;
                            v += rowStepX * extra;
                            d += extra;
                        }
                        // This counts the columns before v reaches height << 12. Example: v 3192,
                        // step 4096 and height 10 give (1 + 3192 - 40960 - 4096) / 4096 = -10. Ten
                        // columns are drawn, the last at 40056, and the next would be 44152.
                        int extra = (1 + v - (height << 12) - rowStepX) / rowStepX;
                        if (extra > x) {
                            x = extra;
                        }
                        for (; x < 0; x++) {
                            int src = pixels[(v >> 12) * width + (u >> 12)];
                            int dst = Canvas2.target[d];
                            int sA = src >>> 24;
                            int dA = 256 - sA;
                            Canvas2.target[d++] =
                                    ((src & 0xff00ff) * sA + (dst & 0xff00ff) * dA & 0xff00ff00) +
                                            ((src & 0xff00) * sA + (dst & 0xff00) * dA & 0xff0000) >>>
                                            8;
                            v += rowStepX;
                        }
                    }
                    dyCount++;
                    srcU -= rowStepX;
                    dest += Canvas2.stride;
                }
            }
        } else if (rowStepY < 0) {
            // Here v is fixed along the row and u falls by -rowStepY per column. The trims mirror
            // the negative-step v case, applied to u against width << 12.
            if (rowStepX == 0) {
                while (dyCount < 0) {
                    int d = dest;
                    int u = srcU + (localX * rowStepY >> 4);
                    int v = srcV;
                    int x = dxCount;
                    if (v >= 0 && (v - (height << 12)) < 0) {
                        int extra = u - (width << 12);
                        if (extra >= 0) {
                            extra = (rowStepY - extra) / rowStepY;
                            x += extra;
                            u += rowStepY * extra;
                            d += extra;
                        }
                        extra = (u - (rowStepY)) / rowStepY;
                        if (extra > x) {
                            x = extra;
                        }
                        for (; x < 0; x++) {
                            int src = pixels[(v >> 12) * width + (u >> 12)];
                            int dst = Canvas2.target[d];
                            int sA = src >>> 24;
                            int dA = 256 - sA;
                            Canvas2.target[d++] =
                                    ((src & 0xff00ff) * sA + (dst & 0xff00ff) * dA & 0xff00ff00) +
                                            ((src & 0xff00) * sA + (dst & 0xff00) * dA & 0xff0000) >>>
                                            8;
                            u += rowStepY;
                        }
                    }
                    dyCount++;
                    srcV += rowStepY;
                    dest += Canvas2.stride;
                }
            } else if (rowStepX < 0) {
                // Both coordinates fall along the row. The start is first moved past columns where
                // u is too large, then the end is capped before u goes negative, and the same two
                // steps are repeated for v. Each start skip also advances u, v and d together.
                while (dyCount < 0) {
                    int d = dest;
                    int u = srcU + (localX * rowStepY >> 4);
                    int v = srcV + (localX * rowStepX >> 4);
                    int x = dxCount;
                    int extra = u - (width << 12);
                    if (extra >= 0) {
                        extra = (rowStepY - extra) / rowStepY;
                        x += extra;
                        u += rowStepY * extra;
                        v += rowStepX * extra;
                        d += extra;
                    }
                    extra = (u - (rowStepY)) / rowStepY;
                    if (extra > x) {
                        x = extra;
                    }
                    // The v trims run after the u trims, so the x they compare with already
                    // carries any u start skip, and the stricter limit of the two wins.
                    extra = v - (height << 12);
                    if (extra >= 0) {
                        extra = (rowStepX - extra) / rowStepX;
                        x += extra;
                        u += rowStepY * extra;
                        v += rowStepX * extra;
                        d += extra;
                    }
                    extra = (v - (rowStepX)) / rowStepX;
                    if (extra > x) {
                        x = extra;
                    }
                    for (; x < 0; x++) {
                        int src = pixels[(v >> 12) * width + (u >> 12)];
                        int dst = Canvas2.target[d];
                        int sA = src >>> 24;
                        int dA = 256 - sA;
                        Canvas2.target[d++] =
                                ((src & 0xff00ff) * sA + (dst & 0xff00ff) * dA & 0xff00ff00) +
                                        ((src & 0xff00) * sA + (dst & 0xff00) * dA & 0xff0000) >>>
                                        8;
                        u += rowStepY;
                        v += rowStepX;
                    }
                    dyCount++;
                    srcU -= rowStepX;
                    srcV += rowStepY;
                    dest += Canvas2.stride;
                }
            } else {
                // Here u falls and v rises along the row. The u trims use the negative-step forms
                // and the v trims use the rounded-up positive-step forms.
                while (dyCount < 0) {
                    int d = dest;
                    int u = srcU + (localX * rowStepY >> 4);
                    int v = srcV + (localX * rowStepX >> 4);
                    int x = dxCount;
                    int extra = u - (width << 12);
                    if (extra >= 0) {
                        extra = (rowStepY - extra) / rowStepY;
                        x += extra;
                        u += rowStepY * extra;
                        v += rowStepX * extra;
                        d += extra;
                    }
                    extra = (u - (rowStepY)) / rowStepY;
                    if (extra > x) {
                        x = extra;
                    }
                    // A v start skip after the u trims can only move the start later. The end cap
                    // that follows then takes whichever limit is reached first.
                    if (v < 0) {
                        extra = (rowStepX - 1 - v) / rowStepX;
                        x += extra;
                        u += rowStepY * extra;
                        v += rowStepX * extra;
                        d += extra;
                    }
                    extra = (1 + v - (height << 12) - rowStepX) / rowStepX;
                    if (extra > x) {
                        x = extra;
                    }
                    for (; x < 0; x++) {
                        int src = pixels[(v >> 12) * width + (u >> 12)];
                        int dst = Canvas2.target[d];
                        int sA = src >>> 24;
                        int dA = 256 - sA;
                        Canvas2.target[d++] =
                                ((src & 0xff00ff) * sA + (dst & 0xff00ff) * dA & 0xff00ff00) +
                                        ((src & 0xff00) * sA + (dst & 0xff00) * dA & 0xff0000) >>>
                                        8;
                        u += rowStepY;
                        v += rowStepX;
                    }
                    dyCount++;
                    srcU -= rowStepX;
                    srcV += rowStepY;
                    dest += Canvas2.stride;
                }
            }
        } else if (rowStepX == 0) {
            // This is the zero-angle case at any zoom: v is fixed per row, u rises by rowStepY per
            // column, and srcV advances by rowStepY per target row.
            while (dyCount < 0) {
                int d = dest;
                int u = srcU + (localX * rowStepY >> 4);
                int v = srcV;
                int x = dxCount;
                if (v >= 0 && (v - (height << 12)) < 0) {
                    // These are the positive-step trims for u: a rounded-up skip to the first u ≥
                    // 0, then a cap before u reaches width << 12. They use the same arithmetic as
                    // the v example traced above.
                    if (u < 0) {
                        int extra = (rowStepY - 1 - u) / rowStepY;
                        x += extra;
                        u += rowStepY * extra;
                        d += extra;
                    }
                    int extra = (1 + u - (width << 12) - rowStepY) / rowStepY;
                    if (extra > x) {
                        x = extra;
                    }
                    for (; x < 0; x++) {
                        int src = pixels[(v >> 12) * width + (u >> 12)];
                        int dst = Canvas2.target[d];
                        int sA = src >>> 24;
                        int dA = 256 - sA;
                        Canvas2.target[d++] =
                                ((src & 0xff00ff) * sA + (dst & 0xff00ff) * dA & 0xff00ff00) +
                                        ((src & 0xff00) * sA + (dst & 0xff00) * dA & 0xff0000) >>>
                                        8;
                        u += rowStepY;
                    }
                }
                dyCount++;
                srcV += rowStepY;
                dest += Canvas2.stride;
            }
        } else if (rowStepX < 0) {
            // Here u rises and v falls along the row. The positive-step trims for u come first,
            // then the negative-step trims for v.
            while (dyCount < 0) {
                int d = dest;
                int u = srcU + (localX * rowStepY >> 4);
                int v = srcV + (localX * rowStepX >> 4);
                int x = dxCount;
                if (u < 0) {
                    int extra = (rowStepY - 1 - u) / rowStepY;
                    x += extra;
                    u += rowStepY * extra;
                    v += rowStepX * extra;
                    d += extra;
                }
                int extra = (1 + u - (width << 12) - rowStepY) / rowStepY;
                if (extra > x) {
                    x = extra;
                }
                extra = v - (height << 12);
                if (extra >= 0) {
                    extra = (rowStepX - extra) / rowStepX;
                    x += extra;
                    u += rowStepY * extra;
                    v += rowStepX * extra;
                    d += extra;
                }
                extra = (v - (rowStepX)) / rowStepX;
                if (extra > x) {
                    x = extra;
                }
                for (; x < 0; x++) {
                    int src = pixels[(v >> 12) * width + (u >> 12)];
                    int dst = Canvas2.target[d];
                    int sA = src >>> 24;
                    int dA = 256 - sA;
                    Canvas2.target[d++] =
                            ((src & 0xff00ff) * sA + (dst & 0xff00ff) * dA & 0xff00ff00) +
                                    ((src & 0xff00) * sA + (dst & 0xff00) * dA & 0xff0000) >>>
                                    8;
                    u += rowStepY;
                    v += rowStepX;
                }
                dyCount++;
                srcU -= rowStepX;
                srcV += rowStepY;
                dest += Canvas2.stride;
            }
        } else {
            // Both coordinates rise along the row, so all four trims use the rounded-up
            // positive-step forms.
            while (dyCount < 0) {
                int d = dest;
                int u = srcU + (localX * rowStepY >> 4);
                int v = srcV + (localX * rowStepX >> 4);
                int x = dxCount;
                if (u < 0) {
                    int extra = (rowStepY - 1 - u) / rowStepY;
                    x += extra;
                    u += rowStepY * extra;
                    v += rowStepX * extra;
                    d += extra;
                }
                int extra = (1 + u - (width << 12) - rowStepY) / rowStepY;
                if (extra > x) {
                    x = extra;
                }
                if (v < 0) {
                    extra = (rowStepX - 1 - v) / rowStepX;
                    x += extra;
                    u += rowStepY * extra;
                    v += rowStepX * extra;
                    d += extra;
                }
                // If the trims leave x at zero or above, the loop draws nothing for this row, but
                // the row counters below still advance.
                extra = (1 + v - (height << 12) - rowStepX) / rowStepX;
                if (extra > x) {
                    x = extra;
                }
                for (; x < 0; x++) {
                    int src = pixels[(v >> 12) * width + (u >> 12)];
                    int dst = Canvas2.target[d];
                    int sA = src >>> 24;
                    int dA = 256 - sA;
                    Canvas2.target[d++] =
                            ((src & 0xff00ff) * sA + (dst & 0xff00ff) * dA & 0xff00ff00) +
                                    ((src & 0xff00) * sA + (dst & 0xff00) * dA & 0xff0000) >>>
                                    8;
                    u += rowStepY;
                    v += rowStepX;
                }
                dyCount++;
                srcU -= rowStepX;
                srcV += rowStepY;
                dest += Canvas2.stride;
            }
        }
    }

    /** Mirror the source rows when rendering. */
    final void drawMirroredRows(int x, int y) {
        // mirrorX is the left padding seen from the opposite side, so the stored pixels land where
        // they would be if the full-width image were flipped horizontally.
        int mirrorX = fullWidth - width - offsetX;
        int destStart = x + mirrorX
                + (y + offsetY) * Canvas2.stride;
        // Source reading starts at the last pixel of the row and moves left. After width reads
        // srcIdx is one before the row, and adding 2 × width lands on the last pixel of the next
        // row. Example: width 8 starts at 7, ends at -1 and continues at 15.
        int srcIdx = width - 1;
        int rows = height;
        int xClip = 0;
        int dstSkip = Canvas2.stride - width;
        int srcSkip = width + width;
        if (y + offsetY < Canvas2.clipTop) {
            int dy = Canvas2.clipTop - (y + offsetY);
            rows -= dy;
            y = Canvas2.clipTop - offsetY;
            srcIdx += dy * width;
            destStart += dy * Canvas2.stride;
        }
        if (y + offsetY + rows > Canvas2.clipBottom) {
            rows -= (y + offsetY + rows) - Canvas2.clipBottom;
        }
        int drawW = width;
        // Clipping the left side of the target drops pixels from the right end of the source row,
        // so srcIdx moves back by xClip and srcSkip shrinks by the same amount.
        if (x + mirrorX < Canvas2.clipLeft) {
            xClip = Canvas2.clipLeft - (x + mirrorX);
            drawW -= xClip;
            x = Canvas2.clipLeft - mirrorX;
            srcIdx -= xClip;
            destStart += xClip;
            srcSkip -= xClip;
            dstSkip += xClip;
        }
        // Clipping the right side of the target drops the pixels read last, the left end of the
        // source row, so only the skips change.
        if (x + mirrorX + drawW > Canvas2.clipRight) {
            int dw = (x + mirrorX + drawW) - Canvas2.clipRight;
            drawW -= dw;
            srcSkip -= dw;
            dstSkip += dw;
        }
        if (drawW > 0 && rows > 0) {
            blendRowsReverse(Canvas2.target, pixels, 0,
                    srcIdx, destStart, drawW, rows, dstSkip, srcSkip);
        }
    }

    /** Same as {@link #drawRotatedRowSpans}. */
    final void drawRotatedSpans(int destX, int destY, int w, int h,
                                int cx, int cy,
                                int angle, int zoom,
                                int[] rowStarts, int[] rowLengths) {
        try {
            // Apart from the regrouped rowV expression, which gives the same value as in
            // drawRotatedRowSpans, this repeats that method step for step, including ending the
            // draw silently on any exception.
            int dw = -(w / 2);
            int dh = -(h / 2);
            int sin = (int) (Math.sin((double) angle / 326.11) * 65536.0);
            int cos = (int) (Math.cos((double) angle / 326.11) * 65536.0);
            sin = sin * zoom >> 8;
            cos = cos * zoom >> 8;
            int rowU = (cx << 16) + ((dh * sin) + (dw * cos));
            int rowV = (cy << 16) - ((dw * sin) - (dh * cos));
            int rowDest = destX + destY * Canvas2.stride;
            for (int row = 0; row < h; row++) {
                int start = rowStarts[row];
                int d = rowDest + start;
                int u = rowU + cos * start;
                int v = rowV - sin * start;
                for (int x = -rowLengths[row]; x < 0; x++) {
                    int src = pixels[(u >> 16) + (v >> 16) * width];
                    int dst = Canvas2.target[d];
                    int sA = src >>> 24;
                    int dA = 256 - sA;
                    Canvas2.target[d++] =
                            ((src & 0xff00ff) * sA + (dst & 0xff00ff) * dA & 0xff00ff00) +
                                    ((src & 0xff00) * sA + (dst & 0xff00) * dA & 0xff0000) >>> 8;
                    u += cos;
                    v -= sin;
                }
                rowU += sin;
                rowV += cos;
                rowDest += Canvas2.stride;
            }
        } catch (Exception ignored) {
        }
    }

    /** Same as {@link #draw}: blends using the source pixel alpha. */
    final void drawOpaque(int x, int y) {
        // Clipping and blending match draw exactly, including skipping pixels whose alpha is zero.
        int destStart = x + offsetX + (y + offsetY) * Canvas2.stride;
        int srcIdx = 0;
        int rows = height;
        int xClip = 0;
        int dstSkip = Canvas2.stride - width;
        int srcSkip = 0;
        if (y + offsetY < Canvas2.clipTop) {
            int dy = Canvas2.clipTop - (y + offsetY);
            rows -= dy;
            y = Canvas2.clipTop - offsetY;
            srcIdx += dy * width;
            destStart += dy * Canvas2.stride;
        }
        if (y + offsetY + rows > Canvas2.clipBottom) {
            rows -= (y + offsetY + rows) - Canvas2.clipBottom;
        }
        int drawW = width;
        if (x + offsetX < Canvas2.clipLeft) {
            xClip = Canvas2.clipLeft - (x + offsetX);
            drawW -= xClip;
            x = Canvas2.clipLeft - offsetX;
            srcIdx += xClip;
            destStart += xClip;
            srcSkip += xClip;
            dstSkip += xClip;
        }
        if (x + offsetX + drawW > Canvas2.clipRight) {
            int dw = (x + offsetX + drawW) - Canvas2.clipRight;
            drawW -= dw;
            srcSkip += dw;
            dstSkip += dw;
        }
        if (drawW > 0 && rows > 0) {
            blendRowsReversed(Canvas2.target, pixels, 0,
                    srcIdx, destStart, drawW, rows, dstSkip, srcSkip);
        }
    }

    /** Draw with an additional alpha (0-256) applied on top of the source pixel alpha. */
    final void drawBlended(int x, int y, int alpha) {
        // Clipping follows draw, but the blend scales each source alpha by alpha / 256 and writes
        // every pixel, even those with alpha zero.
        int destStart = x + offsetX + (y + offsetY) * Canvas2.stride;
        int srcIdx = 0;
        int rows = height;
        int xClip = 0;
        int dstSkip = Canvas2.stride - width;
        int srcSkip = 0;
        if (y + offsetY < Canvas2.clipTop) {
            int dy = Canvas2.clipTop - (y + offsetY);
            rows -= dy;
            y = Canvas2.clipTop - offsetY;
            srcIdx += dy * width;
            destStart += dy * Canvas2.stride;
        }
        if (y + offsetY + rows > Canvas2.clipBottom) {
            rows -= (y + offsetY + rows) - Canvas2.clipBottom;
        }
        int drawW = width;
        if (x + offsetX < Canvas2.clipLeft) {
            xClip = Canvas2.clipLeft - (x + offsetX);
            drawW -= xClip;
            x = Canvas2.clipLeft - offsetX;
            srcIdx += xClip;
            destStart += xClip;
            srcSkip += xClip;
            dstSkip += xClip;
        }
        if (x + offsetX + drawW > Canvas2.clipRight) {
            int dw = (x + offsetX + drawW) - Canvas2.clipRight;
            drawW -= dw;
            srcSkip += dw;
            dstSkip += dw;
        }
        if (drawW > 0 && rows > 0) {
            blendRowsWithAlpha(Canvas2.target, pixels, 0,
                    srcIdx, destStart, drawW, rows, dstSkip, srcSkip, alpha);
        }
    }

    /** Scaled blit using fixed-point sub-pixel sampling. */
    final void drawScaled(int x, int y, int w, int h) {
        // Scaling maps fullWidth × fullHeight onto w × h, then moves the destination past any
        // scaled padding given by offsetX and offsetY, and sizes the drawn area to the stored
        // pixels only.
        if (w <= 0 || h <= 0) {
            return;
        }
        int srcW = width;
        int srcH = height;
        int ox = 0;
        int oy = 0;
        int totalW = fullWidth;
        int totalH = fullHeight;
        // stepX is the 16.16 source advance per target pixel. Example: fullWidth 32 drawn at w 64
        // gives 32768, half a source pixel per target pixel.
        int stepX = (totalW << 16) / w;
        int stepY = (totalH << 16) / h;
        if (offsetX > 0) {
            // pad is the rounded-up number of target pixels covering the left padding, and ox is
            // the fractional source position left over at the first drawn pixel. Example: offsetX
            // 3 and stepX 40000 give pad 5 and ox 200000 - 196608 = 3392.
            int pad = ((offsetX << 16) + stepX - 1) / stepX;
            x += pad;
            ox += pad * stepX - (offsetX << 16);
        }
        if (offsetY > 0) {
            int pad = ((offsetY << 16) + stepY - 1) / stepY;
            y += pad;
            oy += pad * stepY - (offsetY << 16);
        }
        if (srcW < totalW) {
            // Only when the image is trimmed, w becomes the rounded-up count of target columns
            // whose samples fall inside the stored width. Example: srcW 10, ox 3392 and stepX
            // 40000 give 17, with the last sample at 643392, below 10 << 16.
            w = ((srcW << 16) - ox + stepX - 1) / stepX;
        }
        if (srcH < totalH) {
            h = ((srcH << 16) - oy + stepY - 1) / stepY;
        }
        int dst = x + y * Canvas2.stride;
        int skip = Canvas2.stride - w;
        // The bottom is clipped first so that after the top clip the bottom edge still lies on
        // clipBottom. Top and left clips also push oy and ox forward by whole steps, so the
        // samples stay aligned.
        if (y + h > Canvas2.clipBottom) {
            h -= y + h - Canvas2.clipBottom;
        }
        if (y < Canvas2.clipTop) {
            int dy = Canvas2.clipTop - y;
            h -= dy;
            dst += dy * Canvas2.stride;
            oy += stepY * dy;
        }
        if (x + w > Canvas2.clipRight) {
            int dw = (x + w) - Canvas2.clipRight;
            w -= dw;
            skip += dw;
        }
        if (x < Canvas2.clipLeft) {
            int dw = Canvas2.clipLeft - x;
            w -= dw;
            dst += dw;
            ox += stepX * dw;
            skip += dw;
        }
        // There is no guard for an empty result here: if clipping leaves w or h at zero or below,
        // the blend loops run zero times.
        blendRowsScaled(Canvas2.target, pixels, 0, ox, oy, dst, skip, w, h,
                stepX, stepY, srcW);
    }

    /** Scaled blit with an additional alpha (0-256) applied to every pixel. */
    final void drawScaledAlpha(int x, int y, int w, int h, int alpha) {
        // This shares drawScaled's sizing and clipping exactly; only the blend routine, which also
        // takes alpha, differs.
        if (w <= 0 || h <= 0) {
            return;
        }
        int srcW = width;
        int srcH = height;
        int ox = 0;
        int oy = 0;
        int totalW = fullWidth;
        int totalH = fullHeight;
        int stepX = (totalW << 16) / w;
        int stepY = (totalH << 16) / h;
        if (offsetX > 0) {
            int pad = ((offsetX << 16) + stepX - 1) / stepX;
            x += pad;
            ox += pad * stepX - (offsetX << 16);
        }
        if (offsetY > 0) {
            int pad = ((offsetY << 16) + stepY - 1) / stepY;
            y += pad;
            oy += pad * stepY - (offsetY << 16);
        }
        if (srcW < totalW) {
            w = ((srcW << 16) - ox + stepX - 1) / stepX;
        }
        if (srcH < totalH) {
            h = ((srcH << 16) - oy + stepY - 1) / stepY;
        }
        int dst = x + y * Canvas2.stride;
        int skip = Canvas2.stride - w;
        if (y + h > Canvas2.clipBottom) {
            h -= y + h - Canvas2.clipBottom;
        }
        if (y < Canvas2.clipTop) {
            int dy = Canvas2.clipTop - y;
            h -= dy;
            dst += dy * Canvas2.stride;
            oy += stepY * dy;
        }
        if (x + w > Canvas2.clipRight) {
            int dw = (x + w) - Canvas2.clipRight;
            w -= dw;
            skip += dw;
        }
        if (x < Canvas2.clipLeft) {
            int dw = Canvas2.clipLeft - x;
            w -= dw;
            dst += dw;
            ox += stepX * dw;
            skip += dw;
        }
        blendScaledRowsAlpha(Canvas2.target, pixels, 0, ox, oy, dst, skip, w, h,
                stepX, stepY, srcW, alpha);
    }

    /** Rotated, zoomed draw with the angle given in radians. */
    final void drawRotatedRadians(int destX, int destY, int w, int h,
                                  int cx, int cy,
                                  double angle, int zoom) {
        try {
            // Unlike the span variants, this samples the full w × h rectangle from destX and
            // destY. The angle passes straight to Math.sin and Math.cos, and zoom 256 is one
            // source pixel per target pixel.
            int dw = -(w / 2);
            int dh = -(h / 2);
            int sin = (int) (Math.sin(angle) * 65536.0);
            int cos = (int) (Math.cos(angle) * 65536.0);
            sin = sin * zoom >> 8;
            cos = cos * zoom >> 8;
            int rowU = (cx << 16) + ((dh * sin) + (dw * cos));
            int rowV = (cy << 16) + ((dh * cos) - (dw * sin));
            int rowDest = destX + destY * Canvas2.stride;
            for (int row = 0; row < h; row++) {
                int d = rowDest;
                int u = rowU;
                int v = rowV;
                // As in the other rotated draws, a sample outside pixels or target throws and the
                // catch ends the draw silently.
                for (int x = -w; x < 0; x++) {
                    int src = pixels[(u >> 16) + (v >> 16) * width];
                    int dst = Canvas2.target[d];
                    int sA = src >>> 24;
                    int dA = 256 - sA;
                    Canvas2.target[d++] =
                            ((src & 0xff00ff) * sA + (dst & 0xff00ff) * dA & 0xff00ff00) +
                                    ((src & 0xff00) * sA + (dst & 0xff00) * dA & 0xff0000) >>>
                                    8;
                    u += cos;
                    v -= sin;
                }
                rowU += sin;
                rowV += cos;
                rowDest += Canvas2.stride;
            }
        } catch (Exception ignored) {
        }
    }

    /** Low-level alpha-blend row loop with fixed alpha (0-256). */
    private static final void blendRowsWithAlpha(int[] dst, int[] src, int unused,
                                                 int srcIdx, int dstIdx,
                                                 int w, int h,
                                                 int dstSkip, int srcSkip,
                                                 int alpha) {
        // Both loops count from a negative value up to zero. After each row the skips move the
        // indices from the end of the drawn span to the start of the next one.
        for (int rows = -h; rows < 0; rows++) {
            for (int x = -w; x < 0; x++) {
                // The effective alpha is the source alpha scaled by alpha / 256. Example: source
                // alpha 255 and alpha 128 give 127. Alpha 0 gives sA 0 and dA 256, which leaves
                // the colour channels unchanged.
                int sA = (src[srcIdx] >>> 24) * alpha >> 8;
                int dA = 256 - sA;
                int s = src[srcIdx++];
                int d = dst[dstIdx];
                dst[dstIdx++] =
                        ((s & 0xff00ff) * sA + (d & 0xff00ff) * dA & 0xff00ff00) +
                                ((s & 0xff00) * sA + (d & 0xff00) * dA & 0xff0000) >>> 8;
            }
            dstIdx += dstSkip;
            srcIdx += srcSkip;
        }
    }

    /**
     * Low-level alpha-blend row loop using the source pixel's own alpha byte;
     * fully transparent source pixels leave the destination untouched.
     */
    private static final void blendRowsReversed(int[] dst, int[] src, int unused,
                                                int srcIdx, int dstIdx,
                                                int w, int h,
                                                int dstSkip, int srcSkip) {
        for (int rows = -h; rows < 0; rows++) {
            for (int x = -w; x < 0; x++) {
                int s = src[srcIdx++];
                int sA = s >>> 24;
                // A zero alpha byte skips the read and write, but dstIdx must still advance to
                // stay in step with srcIdx. Source alpha 255 gives dA 1, so the destination still
                // contributes 1/256.
                if (sA != 0) {
                    int dA = 256 - sA;
                    int d = dst[dstIdx];
                    dst[dstIdx++] =
                            ((s & 0xff00ff) * sA + (d & 0xff00ff) * dA & 0xff00ff00) +
                                    ((s & 0xff00) * sA + (d & 0xff00) * dA & 0xff0000) >>> 8;
                } else {
                    dstIdx++;
                }
            }
            dstIdx += dstSkip;
            srcIdx += srcSkip;
        }
    }

    /**
     * Reverse-direction row blend — same as the standard one but walks the
     * source row backwards (used by mirrored draws).
     */
    private static final void blendRowsReverse(int[] dst, int[] src, int unused,
                                               int srcIdx, int dstIdx,
                                               int w, int h,
                                               int dstSkip, int srcSkip) {
        for (int rows = -h; rows < 0; rows++) {
            for (int x = -w; x < 0; x++) {
                // The source index falls while the target index rises, which writes each source
                // row reversed. srcSkip must therefore carry srcIdx forward to the end of the next
                // row, as drawMirroredRows sets it up.
                int s = src[srcIdx--];
                int sA = s >>> 24;
                if (sA != 0) {
                    int dA = 256 - sA;
                    int d = dst[dstIdx];
                    dst[dstIdx++] =
                            ((s & 0xff00ff) * sA + (d & 0xff00ff) * dA & 0xff00ff00) +
                                    ((s & 0xff00) * sA + (d & 0xff00) * dA & 0xff0000) >>> 8;
                } else {
                    dstIdx++;
                }
            }
            dstIdx += dstSkip;
            srcIdx += srcSkip;
        }
    }

    /**
     * Scaled row blend using the source pixel alpha; source coordinates are
     * 16.16 fixed point and fully transparent pixels are skipped.
     */
    private static final void blendRowsScaled(int[] dst, int[] src, int unused,
                                              int srcX, int srcY, int dstIdx,
                                              int dstSkip, int w, int h,
                                              int stepX, int stepY, int srcWidth) {
        int rowStartX = srcX;
        for (int rows = -h; rows < 0; rows++) {
            // Each target row samples the single source row given by the integer part of srcY, and
            // the fractional part builds up across rows through stepY.
            int rowBase = (srcY >> 16) * srcWidth;
            for (int x = -w; x < 0; x++) {
                int s = src[(srcX >> 16) + rowBase];
                int sA = s >>> 24;
                if (sA != 0) {
                    int dA = 256 - sA;
                    int d = dst[dstIdx];
                    dst[dstIdx++] =
                            ((s & 0xff00ff) * sA + (d & 0xff00ff) * dA & 0xff00ff00) +
                                    ((s & 0xff00) * sA + (d & 0xff00) * dA & 0xff0000) >>> 8;
                } else {
                    dstIdx++;
                }
                srcX += stepX;
            }
            srcY += stepY;
            // srcX is reset to the row's starting position rather than stepped back, so rounding
            // does not drift from row to row.
            srcX = rowStartX;
            dstIdx += dstSkip;
        }
    }

    /** Scaled row blend with a fixed alpha (0-256) applied on top of the source alpha. */
    private static final void blendScaledRowsAlpha(int[] dst, int[] src, int unused,
                                                   int srcX, int srcY, int dstIdx,
                                                   int dstSkip, int w, int h,
                                                   int stepX, int stepY, int srcWidth,
                                                   int alpha) {
        int rowStartX = srcX;
        for (int rows = -h; rows < 0; rows++) {
            int rowBase = (srcY >> 16) * srcWidth;
            for (int x = -w; x < 0; x++) {
                int s = src[(srcX >> 16) + rowBase];
                int d = dst[dstIdx];
                // Every pixel is written, including those with zero alpha, using the source alpha
                // scaled by alpha / 256 as in blendRowsWithAlpha, while the 16.16 stepping matches
                // blendRowsScaled.
                int sA = (s >>> 24) * alpha >> 8;
                int dA = 256 - sA;
                dst[dstIdx++] =
                        ((s & 0xff00ff) * sA + (d & 0xff00ff) * dA & 0xff00ff00) +
                                ((s & 0xff00) * sA + (d & 0xff00) * dA & 0xff0000) >>> 8;
                srcX += stepX;
            }
            srcY += stepY;
            srcX = rowStartX;
            dstIdx += dstSkip;
        }
    }
}
