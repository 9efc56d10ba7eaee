/**
 * Holds a palette-indexed image: a width×height grid of byte indices, placed at offsetX, offsetY
 * inside a larger fullWidth×fullHeight frame. Every draw method treats index 0 as transparent. The
 * draw methods clip the sprite against the Canvas2.left/top/right/bottom box, turn the clip into a
 * start index into Canvas2.pixels plus per-row skips and counts, and hand these to a private
 * static blit loop. The scaled draws step through the source in 16.16 fixed point. The remaining
 * methods edit the sprite in place (palette shifts, padding the grid to the frame, a quarter turn
 * and a vertical flip), each keeping the offsets consistent with the frame.
 */
final class IndexedSprite extends SpriteBase {

    /**
     * Adds each delta to the matching 8-bit channel of every palette entry and clamps the result
     * to 0..255, so 0x10F080 with deltas (-32, 32, 0) becomes 0x00FF80. Because the pixels hold
     * indices, every pixel that uses an entry changes with it. Any bits above bit 23 of an entry
     * are lost when the entry is rebuilt.
     */
    final void shiftPalette(int redDelta, int greenDelta, int blueDelta) {
        for (int paletteIndex = 0; paletteIndex < this.palette.length; paletteIndex++) {

            int red = (this.palette[paletteIndex] >> 16 & 0xff) + redDelta;

            if (red < 0) {
                red = 0;
            } else if (red > 255) {
                red = 255;
            }

            int green = (this.palette[paletteIndex] >> 8 & 0xff) + greenDelta;

            if (green < 0) {
                green = 0;
            } else if (green > 255) {
                green = 255;
            }

            int blue = (this.palette[paletteIndex] & 0xff) + blueDelta;

            if (blue < 0) {
                blue = 0;
            } else if (blue > 255) {
                blue = 255;
            }

            this.palette[paletteIndex] = (red << 16) + (green << 8) + blue;
        }
    }

    /**
     * Draws the whole frame stretched to dstW×dstH at (x, y), with each colour multiplied by tint.
     * xStep and yStep are source pixels per destination pixel in 16.16 fixed point, so a 32-wide
     * frame drawn 64 wide gives xStep 0x8000, which is half a source pixel. dstW and dstH must not
     * be 0, or the division throws.
     */
    final void drawScaled(int x, int y, int dstW, int dstH, int tint) {

        int width = this.width;
        int height = this.height;
        int srcXFrac = 0;
        int srcYFrac = 0;
        int fullWidth = this.fullWidth;
        int fullHeight = this.fullHeight;
        int xStep = (fullWidth << 16) / dstW;
        int yStep = (fullHeight << 16) / dstH;
        if (this.offsetX > 0) {
            // Skips the empty margin left of the stored grid in whole destination pixels, rounding
            // up. steps is the first destination column whose source x reaches offsetX, and
            // srcXFrac keeps the overshoot. For example, offsetX 3 with xStep 0x8000 gives steps
            // (0x30000 + 0x7FFF) / 0x8000 = 6 and srcXFrac 0.
            int steps = ((this.offsetX << 16) + xStep - 1) / xStep;
            x += steps;
            srcXFrac += steps * xStep - (this.offsetX << 16);
        }
        if (this.offsetY > 0) {
            int steps = ((this.offsetY << 16) + yStep - 1) / yStep;
            y += steps;
            srcYFrac += steps * yStep - (this.offsetY << 16);
        }
        // When the grid is narrower than the frame, this keeps only the destination columns whose
        // source x still falls inside the stored grid, rounding up, so sampling never goes past
        // width.
        if (width < fullWidth) {
            dstW = ((width << 16) - srcXFrac + xStep - 1) / xStep;
        }
        if (height < fullHeight) {
            dstH = ((height << 16) - srcYFrac + yStep - 1) / yStep;
        }
        // rowSkip is added after a row of dstW pixels to reach the same column on the next canvas
        // row; each clip below that shortens the row adds its width back.
        int dstIndex = x + y * Canvas2.width;
        int rowSkip = Canvas2.width - dstW;
        if (y + dstH > Canvas2.bottom) {
            dstH -= y + dstH - Canvas2.bottom;
        }
        // Top and left clips move dstIndex past the hidden pixels and advance the source fraction
        // by clip steps, so the visible part samples the same source pixels it would unclipped.
        // Right and bottom clips only shorten the run. A sprite that is fully clipped ends with a
        // count of zero or less, and the blit's loops then run no iterations.
        if (y < Canvas2.top) {
            int clip = Canvas2.top - y;
            dstH -= clip;
            dstIndex += clip * Canvas2.width;
            srcYFrac += yStep * clip;
        }
        if (x + dstW > Canvas2.right) {
            int clip = x + dstW - Canvas2.right;
            dstW -= clip;
            rowSkip += clip;
        }
        if (x < Canvas2.left) {
            int clip = Canvas2.left - x;
            dstW -= clip;
            dstIndex += clip;
            srcXFrac += xStep * clip;
            rowSkip += clip;
        }
        blitTinted(Canvas2.pixels, this.indices, this.palette, srcXFrac, srcYFrac, dstIndex, rowSkip, dstW, dstH,
                xStep, yStep, width, tint);
    }

    /**
     * Draws the stored grid unscaled at its frame offset from (x, y). After each row, srcSkip and
     * rowSkip jump the clipped source and canvas pixels. For a 10-wide sprite on a 100-wide canvas
     * with 2 columns cut on the left, width becomes 8, rowSkip becomes 90 + 2 = 92 and srcSkip
     * becomes 2.
     */
    final void drawClipped(int x, int y) {
        int dstX = x + this.offsetX;
        int dstY = y + this.offsetY;
        int dstIndex = dstX + dstY * Canvas2.width;
        int srcIndex = 0;
        int height = this.height;
        int width = this.width;
        int rowSkip = Canvas2.width - width;
        int srcSkip = 0;
        if (dstY < Canvas2.top) {
            int clip = Canvas2.top - dstY;
            height -= clip;
            dstY = Canvas2.top;
            srcIndex += clip * width;
            dstIndex += clip * Canvas2.width;
        }
        if (dstY + height > Canvas2.bottom) {
            height -= dstY + height - Canvas2.bottom;
        }
        if (dstX < Canvas2.left) {
            int clip = Canvas2.left - dstX;
            width -= clip;
            dstX = Canvas2.left;
            srcIndex += clip;
            dstIndex += clip;
            srcSkip += clip;
            rowSkip += clip;
        }
        if (dstX + width > Canvas2.right) {
            int clip = dstX + width - Canvas2.right;
            width -= clip;
            srcSkip += clip;
            rowSkip += clip;
        }
        if (width <= 0 || height <= 0) {
            return;
        }
        blitOpaqueUnrolled(Canvas2.pixels, this.indices, this.palette, 0, srcIndex, dstIndex, width, height, rowSkip,
                srcSkip);
    }

    // Copies non-transparent pixels, four per inner iteration plus a remainder loop.
    private static final void blitOpaqueUnrolled(int[] pixels, byte[] indices, int[] palette, int srcBase,
                                                 int srcIndex, int dstIndex,
                                                 int width, int height, int dstSkip, int srcSkip) {
        // The counts run from negative values up to 0. A width of 10 gives fullBlocks -2 and
        // remainder -2, meaning two blocks of four pixels and then two single pixels per row.
        int fullBlocks = -(width >> 2);
        int remainder = -(width & 3);
        for (int row = -height; row < 0; row++) {
            for (int col = fullBlocks; col < 0; col++) {
                byte pixel = indices[srcIndex++];
                if (pixel != 0) {
                    pixels[dstIndex++] = palette[pixel & 0xFF];
                } else {
                    dstIndex++;
                }
                pixel = indices[srcIndex++];
                if (pixel != 0) {
                    pixels[dstIndex++] = palette[pixel & 0xFF];
                } else {
                    dstIndex++;
                }
                pixel = indices[srcIndex++];
                if (pixel != 0) {
                    pixels[dstIndex++] = palette[pixel & 0xFF];
                } else {
                    dstIndex++;
                }
                pixel = indices[srcIndex++];
                if (pixel != 0) {
                    pixels[dstIndex++] = palette[pixel & 0xFF];
                } else {
                    dstIndex++;
                }
            }
            for (int col = remainder; col < 0; col++) {
                byte pixel = indices[srcIndex++];
                if (pixel != 0) {
                    pixels[dstIndex++] = palette[pixel & 0xFF];
                } else {
                    dstIndex++;
                }
            }
            // These jumps step over the clipped columns, so both indices land on the first visible
            // column of the next row.
            dstIndex += dstSkip;
            srcIndex += srcSkip;
        }
    }

    /**
     * Pads the grid out to the full frame, so width and height equal fullWidth and fullHeight and
     * both offsets become 0. The new cells hold 0 and so stay transparent. For example, a 2×2 grid
     * at offset (1,1) in a 4×4 frame fills cells 5, 6, 9 and 10 of the 16.
     */
    final void expandToBounds() {
        if (this.width == this.fullWidth && this.height == this.fullHeight) {
            return;
        }
        byte[] newIndices = new byte[this.fullWidth * this.fullHeight];
        int srcIndex = 0;
        for (int y = 0; y < this.height; y++) {
            for (int x = 0; x < this.width; x++) {
                newIndices[x + this.offsetX + (y + this.offsetY) * this.fullWidth] = this.indices[srcIndex++];
            }
        }
        this.indices = newIndices;
        this.width = this.fullWidth;
        this.height = this.fullHeight;
        this.offsetX = 0;
        this.offsetY = 0;
    }

    /**
     * Does a nearest-neighbour scaled copy. The integer part of srcYFrac picks the source row and
     * that of srcXFrac picks the column, which restarts from startXFrac on each row. An index of 0
     * leaves the canvas pixel as it was.
     */
    private static final void blitOpaqueScaled(int[] pixels, byte[] indices, int[] palette, int srcXFrac,
                                               int srcYFrac, int dstIndex,
                                               int rowSkip, int dstW, int dstH, int xStep, int yStep, int srcWidth) {
        int startXFrac = srcXFrac;
        for (int row = -dstH; row < 0; row++) {
            int srcRow = (srcYFrac >> 16) * srcWidth;
            for (int col = -dstW; col < 0; col++) {
                byte pixel = indices[(srcXFrac >> 16) + srcRow];
                if (pixel != 0) {
                    pixels[dstIndex++] = palette[pixel & 0xFF];
                } else {
                    dstIndex++;
                }
                srcXFrac += xStep;
            }
            srcYFrac += yStep;
            srcXFrac = startXFrac;
            dstIndex += rowSkip;
        }
    }


    /**
     * Clips exactly as drawClipped does, then blends each non-transparent pixel into the canvas
     * with a weight of alpha out of 256.
     */
    final void drawAlpha(int x, int y, int alpha) {
        int dstX = x + this.offsetX;
        int dstY = y + this.offsetY;
        int dstIndex = dstX + dstY * Canvas2.width;
        int srcIndex = 0;
        int height = this.height;
        int width = this.width;
        int rowSkip = Canvas2.width - width;
        int srcSkip = 0;
        if (dstY < Canvas2.top) {
            int clip = Canvas2.top - dstY;
            height -= clip;
            dstY = Canvas2.top;
            srcIndex += clip * width;
            dstIndex += clip * Canvas2.width;
        }
        if (dstY + height > Canvas2.bottom) {
            height -= dstY + height - Canvas2.bottom;
        }
        if (dstX < Canvas2.left) {
            int clip = Canvas2.left - dstX;
            width -= clip;
            dstX = Canvas2.left;
            srcIndex += clip;
            dstIndex += clip;
            srcSkip += clip;
            rowSkip += clip;
        }
        if (dstX + width > Canvas2.right) {
            int clip = dstX + width - Canvas2.right;
            width -= clip;
            srcSkip += clip;
            rowSkip += clip;
        }
        if (width <= 0 || height <= 0) {
            return;
        }
        blitAlpha(Canvas2.pixels, this.indices, this.palette, srcIndex, dstIndex, width, height, rowSkip, srcSkip,
                alpha);
    }

    /**
     * Works like blitOpaqueScaled but scales each channel by the tint's matching channel over 256.
     * A channel of 200 under a tint of 128 becomes 200*128>>8 = 100, and even a tint channel of
     * 255 takes 255 down to 254.
     */
    private static final void blitTinted(int[] pixels, byte[] indices, int[] palette, int srcXFrac, int srcYFrac,
                                         int dstIndex,
                                         int rowSkip, int dstW, int dstH, int xStep, int yStep, int srcWidth, int tint) {
        int startXFrac = srcXFrac;
        int tintRed = tint >> 16 & 0xff;
        int tintGreen = tint >> 8 & 0xff;
        int tintBlue = tint & 0xff;
        for (int row = -dstH; row < 0; row++) {
            int srcRow = (srcYFrac >> 16) * srcWidth;
            for (int col = -dstW; col < 0; col++) {
                byte pixel = indices[(srcXFrac >> 16) + srcRow];
                if (pixel != 0) {
                    int colour = palette[pixel & 0xFF];
                    int colourRed = colour >> 16 & 0xff;
                    int colourGreen = colour >> 8 & 0xff;
                    int colourBlue = colour & 0xff;
                    colour = ((colourRed * tintRed >> 8) << 16) + ((colourGreen * tintGreen >> 8) << 8)
                            + (colourBlue * tintBlue >> 8);
                    pixels[dstIndex++] = colour;
                } else {
                    dstIndex++;
                }
                srcXFrac += xStep;
            }
            srcYFrac += yStep;
            srcXFrac = startXFrac;
            dstIndex += rowSkip;
        }
    }

    /**
     * Uses the same placement, fixed-point scaling and clipping as drawScaled, but draws through
     * blitOpaqueScaled without any tint, so the same rounding and clip rules apply.
     */
    final void drawScaledClipped(int x, int y, int dstW, int dstH) {
        int srcXFrac = 0;
        int srcYFrac = 0;
        int width = this.width;
        int height = this.height;
        int fullWidth = this.fullWidth;
        int fullHeight = this.fullHeight;
        int xStep = (fullWidth << 16) / dstW;
        int yStep = (fullHeight << 16) / dstH;
        if (this.offsetX > 0) {
            int steps = ((this.offsetX << 16) + xStep - 1) / xStep;
            x += steps;
            srcXFrac += steps * xStep - (this.offsetX << 16);
        }
        if (this.offsetY > 0) {
            int steps = ((this.offsetY << 16) + yStep - 1) / yStep;
            y += steps;
            srcYFrac += steps * yStep - (this.offsetY << 16);
        }
        if (width < fullWidth) {
            dstW = ((width << 16) - srcXFrac + xStep - 1) / xStep;
        }
        if (height < fullHeight) {
            dstH = ((height << 16) - srcYFrac + yStep - 1) / yStep;
        }
        int dstIndex = x + y * Canvas2.width;
        int rowSkip = Canvas2.width - dstW;
        if (y + dstH > Canvas2.bottom) {
            dstH -= y + dstH - Canvas2.bottom;
        }
        if (y < Canvas2.top) {
            int clip = Canvas2.top - y;
            dstH -= clip;
            dstIndex += clip * Canvas2.width;
            srcYFrac += yStep * clip;
        }
        if (x + dstW > Canvas2.right) {
            int clip = x + dstW - Canvas2.right;
            dstW -= clip;
            rowSkip += clip;
        }
        if (x < Canvas2.left) {
            int clip = Canvas2.left - x;
            dstW -= clip;
            dstIndex += clip;
            srcXFrac += xStep * clip;
            rowSkip += clip;
        }
        blitOpaqueScaled(Canvas2.pixels, this.indices, this.palette, srcXFrac, srcYFrac, dstIndex, rowSkip, dstW, dstH,
                xStep, yStep, width);
    }

    /**
     * Turns the grid a quarter turn clockwise: each new row is an old column read from bottom to
     * top. The sizes of the grid and the frame swap places. The old left margin becomes the new
     * offsetY, and the old bottom margin, fullHeight - height - offsetY, becomes the new offsetX.
     */
    final void rotate90() {
        byte[] newIndices = new byte[this.width * this.height];
        int srcIndex = 0;
        for (int x = 0; x < this.width; x++) {
            for (int y = this.height - 1; y >= 0; y--) {
                newIndices[srcIndex++] = this.indices[x + y * this.width];
            }
        }
        this.indices = newIndices;
        int oldOffsetY = this.offsetY;
        this.offsetY = this.offsetX;
        this.offsetX = this.fullHeight - this.height - oldOffsetY;
        int oldHeight = this.height;
        this.height = this.width;
        this.width = oldHeight;
        int oldFullHeight = this.fullHeight;
        this.fullHeight = this.fullWidth;
        this.fullWidth = oldFullHeight;
    }

    /**
     * Red and blue are blended together under the mask 0xff00ff and green alone under 0xff00, so
     * the channel products cannot run into each other. After the >> 8, each channel is
     * (colour*alpha + existing*(256-alpha))/256. With alpha 128, 0xFF0000 drawn over 0x0000FF
     * gives 0x7F007F.
     */
    private static final void blitAlpha(int[] pixels, byte[] indices, int[] palette, int srcIndex, int dstIndex,
                                        int width, int height, int dstSkip, int srcSkip, int alpha) {
        int inverseAlpha = 256 - alpha;
        for (int row = -height; row < 0; row++) {
            for (int col = -width; col < 0; col++) {
                byte index = indices[srcIndex++];
                if (index != 0) {
                    int colour = palette[index & 0xFF];
                    int existing = pixels[dstIndex];
                    pixels[dstIndex++] = ((colour & 0xff00ff) * alpha + (existing & 0xff00ff) * inverseAlpha
                            & ~0xff00ff)
                            + ((colour & 0xff00) * alpha + (existing & 0xff00) * inverseAlpha & 0xff0000) >> 8;
                } else {
                    dstIndex++;
                }
            }
            dstIndex += dstSkip;
            srcIndex += srcSkip;
        }
    }

    /**
     * Reverses the row order and sets offsetY to the old bottom margin, so the image is mirrored
     * within the full frame rather than only within the stored grid.
     */
    final void flipVertical() {
        byte[] newIndices = new byte[this.width * this.height];
        int srcIndex = 0;
        for (int y = this.height - 1; y >= 0; y--) {
            for (int x = 0; x < this.width; x++) {
                newIndices[srcIndex++] = this.indices[x + y * this.width];
            }
        }
        this.indices = newIndices;
        this.offsetY = this.fullHeight - this.height - this.offsetY;
    }

    /**
     * Looked up with the unsigned value of each index byte; the draw loops never read entry 0
     * because index 0 is skipped.
     */
    private int[] palette;
    /**
     * Row-major with width entries per row. expandToBounds, rotate90 and flipVertical each replace
     * it with a new array.
     */
    byte[] indices;

    /**
     * Keeps the given arrays as they are, so later palette or pixel edits are shared with any
     * other holder of them. indices needs at least width*height entries.
     */
    IndexedSprite(int fullWidth, int fullHeight, int offsetX, int offsetY, int width, int height, byte[] indices,
                  int[] palette) {
        this.fullWidth = fullWidth;
        this.fullHeight = fullHeight;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.width = width;
        this.height = height;
        this.indices = indices;
        this.palette = palette;
    }
}
