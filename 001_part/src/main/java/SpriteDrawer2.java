/**
 * Paints single-colour masks into Canvas2.pixels, where a nonzero mask byte means paint that
 * pixel. drawSprite and drawSpriteTinted clip the rectangle to Canvas2's clip bounds by moving the
 * start offsets and widening the per-row skips for both buffers. drawSprite then picks per-row
 * span clipping or a plain unrolled fill; drawSpriteTinted always alpha-blends.
 */
final class SpriteDrawer2 extends Loadable {
   /**
    * One mask per index, read row-major with width w. The six-argument constructor replaces the
    * whole array.
    */
   private byte[][] masks = new byte[256][];

   /**
    * Top clipping moves both buffers forward whole rows. For example, y = -3 with clipTop 0 and w
    * = 10 drops 3 rows and starts the mask at 30. Left clipping advances both starts and widens
    * both skips, so each row skips the clipped columns.
    */
   final void drawSprite(int index, int x, int y, int w, int h, int color, boolean flipHorizontal) {
      int destPos = x + y * Canvas2.width;
      int destSkip = Canvas2.width - w;
      int maskSkip = 0;
      int maskPos = 0;
      if(y < Canvas2.clipTop) {
         int dt = Canvas2.clipTop - y;
         h -= dt;
         y = Canvas2.clipTop;
         maskPos += dt * w;
         destPos += dt * Canvas2.width;
      }

      // Bottom clipping only shortens h, because the dropped rows come at the end.
      if(y + h > Canvas2.clipBottom) {
         h -= y + h - Canvas2.clipBottom;
      }

      if(x < Canvas2.clipLeft) {
         int dt = Canvas2.clipLeft - x;
         w -= dt;
         x = Canvas2.clipLeft;
         maskPos += dt;
         destPos += dt;
         maskSkip += dt;
         destSkip += dt;
      }

      // Right clipping trims w and adds the cut columns to both skips; the start offsets stay the
      // same.
      if(x + w > Canvas2.clipRight) {
         int dt = x + w - Canvas2.clipRight;
         w -= dt;
         maskSkip += dt;
         destSkip += dt;
      }

      // A fully clipped sprite leaves w or h at 0 or below, and nothing is drawn.
      if(w > 0 && h > 0) {
         if(Canvas2.clipRowStarts != null) {
            drawClippedRows(Canvas2.pixels, this.masks[index], x, y, w, h, color, maskPos, destPos, destSkip, maskSkip, Canvas2.clipRowStarts, Canvas2.clipRowWidths);
         } else {
            drawFlatMask(Canvas2.pixels, this.masks[index], color, maskPos, destPos, w, h, destSkip, maskSkip);
         }

      }
   }

   /**
    * Uses clip-local row indices into rowStarts and rowLengths, which give each row's visible
    * span. For example, with localX 5, start 2, span 10 and w 8, the span shrinks by 3 to 7, so 7
    * pixels are drawn and 1 is skipped as the remainder.
    */
   private static final void drawClippedRows(int[] dest, byte[] mask, int x, int y, int w, int rows, int colour, int maskPos, int destPos, int destSkip, int maskSkip, int[] rowStarts, int[] rowLengths) {
      int localX = x - Canvas2.clipLeft;
      int localY = y - Canvas2.clipTop;

      for(int row = localY; row < localY + rows; ++row) {
         int start = rowStarts[row];
         int rowWidth = rowLengths[row];
         int maskedWidth = w;
         if(localX > start) {
            int skipCount = localX - start;
            // The span ends before the sprite begins, so the whole row is skipped by advancing
            // both positions.
            if(skipCount >= rowWidth) {
               maskPos += w + maskSkip;
               destPos += w + destSkip;
               continue;
            }

            rowWidth -= skipCount;
         } else {
            int skipCount = start - localX;
            // The span starts past the sprite's right edge, so again the whole row is skipped.
            if(skipCount >= w) {
               maskPos += w + maskSkip;
               destPos += w + destSkip;
               continue;
            }

            maskPos += skipCount;
            maskedWidth -= skipCount;
            destPos += skipCount;
         }

         int remainder = 0;
         if(maskedWidth < rowWidth) {
            rowWidth = maskedWidth;
         } else {
            remainder = maskedWidth - rowWidth;
         }

         for(int col = -rowWidth; col < 0; ++col) {
            if(mask[maskPos++] != 0) {
               Canvas2.pixels[destPos++] = colour;
            } else {
               ++destPos;
            }
         }

         maskPos += remainder + maskSkip;
         destPos += remainder + destSkip;
      }

   }

   /**
    * Red and blue are scaled in a single multiply through the 0xFF00FF mask, and green separately,
    * then shifted down 8 bits. Channels stay in their slots only for alpha between 0 and 256. With
    * alpha 128, 0xFF0000 over 0x0000FF gives 0x7F007F.
    */
   private static final void drawTranslucentMask(int[] dest, byte[] mask, int colour, int maskPos, int destPos, int w, int h, int destSkip, int maskSkip, int alpha) {
      // blend the colour over the existing pixels by alpha
      int src = ((colour & 16711935) * alpha & -16711936) + ((colour & '\uff00') * alpha & 16711680) >> 8;
      int dst = 256 - alpha;

      for(int y = -h; y < 0; ++y) {
         for(int x = -w; x < 0; ++x) {
            if(mask[maskPos++] != 0) {
               int pixel = dest[destPos];
               dest[destPos++] = (((pixel & 16711935) * dst & -16711936) + ((pixel & '\uff00') * dst & 16711680) >> 8) + src;
            } else {
               ++destPos;
            }
         }

         destPos += destSkip;
         maskPos += maskSkip;
      }

   }

   /**
    * Unrolls each row by 4. For w = 10, there are 2 groups of four followed by 2 single pixels.
    */
   private static final void drawFlatMask(int[] dest, byte[] mask, int colour, int maskPos, int destPos, int w, int h, int destSkip, int maskSkip) {
      int loopCount = -(w >> 2);
      int remainderCount = -(w & 3);

      for(int y = -h; y < 0; ++y) {
         int x;
         for(x = loopCount; x < 0; ++x) {
            if(mask[maskPos++] != 0) {
               dest[destPos++] = colour;
            } else {
               ++destPos;
            }

            if(mask[maskPos++] != 0) {
               dest[destPos++] = colour;
            } else {
               ++destPos;
            }

            if(mask[maskPos++] != 0) {
               dest[destPos++] = colour;
            } else {
               ++destPos;
            }

            if(mask[maskPos++] != 0) {
               dest[destPos++] = colour;
            } else {
               ++destPos;
            }
         }

         for(x = remainderCount; x < 0; ++x) {
            if(mask[maskPos++] != 0) {
               dest[destPos++] = colour;
            } else {
               ++destPos;
            }
         }

         destPos += destSkip;
         maskPos += maskSkip;
      }

   }

   SpriteDrawer2(byte[] palette) {
      super(palette);
   }

   SpriteDrawer2(byte[] palette, int[] pixels, int[] offsetX, int[] offsetY, int[] lineOffsets, byte[][] alphaMasks) {
      super(palette, pixels, offsetX, offsetY, lineOffsets);
      this.masks = alphaMasks;
   }

   /**
    * Uses the same clipping as drawSprite but ignores Canvas2.clipRowStarts and always blends with
    * alpha.
    */
   final void drawSpriteTinted(int index, int x, int y, int w, int h, int colour, int alpha, boolean flipHorizontal) {
      int destPos = x + y * Canvas2.width;
      int destSkip = Canvas2.width - w;
      int maskSkip = 0;
      int maskPos = 0;
      if(y < Canvas2.clipTop) {
         int dt = Canvas2.clipTop - y;
         h -= dt;
         y = Canvas2.clipTop;
         maskPos += dt * w;
         destPos += dt * Canvas2.width;
      }

      if(y + h > Canvas2.clipBottom) {
         h -= y + h - Canvas2.clipBottom;
      }

      if(x < Canvas2.clipLeft) {
         int dt = Canvas2.clipLeft - x;
         w -= dt;
         x = Canvas2.clipLeft;
         maskPos += dt;
         destPos += dt;
         maskSkip += dt;
         destSkip += dt;
      }

      if(x + w > Canvas2.clipRight) {
         int dt = x + w - Canvas2.clipRight;
         w -= dt;
         maskSkip += dt;
         destSkip += dt;
      }

      if(w > 0 && h > 0) {
         drawTranslucentMask(Canvas2.pixels, this.masks[index], colour, maskPos, destPos, w, h, destSkip, maskSkip, alpha);
      }
   }
}
