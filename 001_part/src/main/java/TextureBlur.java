/**
 * A generated texture built by a TileRenderer that is decoded from a buffer. getPixels builds the
 * 64- or 128-square pixel array on demand, optionally applies a wrapping 3x3 blur, and caches the
 * result until the scale changes. scroll shifts the cached pixels by offsetX and offsetY times
 * deltaTime with wraparound. It swaps arrays with the static scratch, which all instances share.
 */
final class TextureBlur extends GameUiNode {
   boolean dirty;
   TileRenderer source;
   private boolean blurred;
   private boolean tileable;
   private float scale;
   private int[] pixels;
   private int size;
   private int offsetX;
   private int offsetY;
   static int[] scratch;

   public static void clearScratch() {
      scratch = null;
   }

   protected final void finalize() throws Throwable {
      super.finalize();
   }

   final int[] getPixels(ModelProvider modelProvider, ArchiveCache spriteProvider, float scale, boolean smallSize) {
      // The cache is keyed on scale alone; the size flag is not compared.
      if(this.pixels != null && this.scale == scale) {
         return this.pixels;
      } else if(!this.source.checkConditions(modelProvider, -13722, spriteProvider)) {
         return null;
      } else {
         this.size = smallSize?64:128;
         this.pixels = this.source.buildPixelArray(this.size, false, modelProvider, scale, spriteProvider, true, this.tileable, this.size);
         this.scale = scale;
         if(this.blurred) {
            // 3x3 box blur, wrapping around the texture edges
            int[] kr = new int[this.size];
            int[] kg = new int[this.size];
            int[] kb = new int[this.size];
            int[] pixelsBuffer = new int[this.size * this.size];
            int width = this.size;
            int height = this.size;
            int maxX = width - 1;
            int maxY = height - 1;
            int totalSize = width * height;
            int inputPos = width;
            int trailingPos = width;

            // Primes per-column sums with row 0, the last row and the row above it, so the window
            // for the last row wraps to include row 0.
            for(int pass = 2; pass >= 0; --pass) {
               for(int x = maxX; x >= 0; --x) {
                  int c2 = this.pixels[--inputPos];
                  kr[x] += (c2 & 16711680) >> 16;
                  kg[x] += (c2 & '\uff00') >> 8;
                  kb[x] += c2 & 255;
               }

               if(inputPos == 0) {
                  inputPos = totalSize;
               }
            }

            int index = totalSize;

            // Produces rows from the bottom up. Each row's horizontal window also wraps: the first
            // output column, maxX, sums columns maxX-1, maxX and 0.
            for(int y = maxY; ~y <= -1; --y) {
               int trailing = 1;
               int leading = 1;
               int gSum = 0;
               int bSum = 0;
               int rSum = 0;

               for(int k = 2; ~k <= -1; --k) {
                  leading += -1;
                  rSum += kr[leading];
                  gSum += kg[leading];
                  bSum += kb[leading];
                  if(leading == 0) {
                     leading = width;
                  }
               }

               for(int x = maxX; x >= 0; --x) {
                  leading += -1;
                  trailing += -1;
                  // Dividing by 9 averages the 3x3 block with truncation. Nine reds of 10 sum to
                  // 90 and give 10. The output has no alpha bits.
                  int r = rSum / 9;
                  int g = gSum / 9;
                  int b = bSum / 9;
                  pixelsBuffer[--index] = r << 16 | g << 8 | b;
                  rSum += kr[leading] - kr[trailing];
                  bSum += kb[leading] - kb[trailing];
                  gSum += kg[leading] - kg[trailing];
                  if(leading == 0) {
                     leading = width;
                  }

                  if(trailing == 0) {
                     trailing = width;
                  }
               }

               // Slides the vertical window up one row. It adds the row at inputPos and drops the
               // row at trailingPos, which starts at row 0.
               for(int x = maxX; ~x <= -1; --x) {
                  int added = this.pixels[--inputPos];
                  int removed = this.pixels[--trailingPos];
                  kr[x] += ((added & 16711680) >> 16) - ((removed & 16711680) >> 16);
                  kg[x] += ((added & '\uff00') >> 8) - ((removed & '\uff00') >> 8);
                  kb[x] += (added & 255) - (removed & 255);
               }

               if(inputPos == 0) {
                  inputPos = totalSize;
               }

               if(trailingPos == 0) {
                  trailingPos = totalSize;
               }
            }

            // The blurred copy replaces the unblurred array, which is not kept.
            this.pixels = pixelsBuffer;
         }

         return this.pixels;
      }
   }

   final boolean isReady(ModelProvider modelProvider, ArchiveCache spriteProvider) {
      return this.source.checkConditions(modelProvider, -13722, spriteProvider);
   }

   /**
    * Both masks depend on size and size*size being powers of two, which holds for 64 and 128. With
    * size 64, offsetX 1 and deltaTime 3, output column x reads (x + 3) & 63. Negative offsets also
    * wrap, since -1 & 63 = 63.
    */
   final void scroll(int deltaTime) {
      if(this.pixels == null) {
         return;
      }

      if(this.offsetX == 0 && this.offsetY == 0) {
         return;
      }

      // The scratch array only ever grows, so a smaller texture can reuse a larger buffer.
      if(scratch == null || scratch.length < this.pixels.length) {
         scratch = new int[this.pixels.length];
      }

      int length = this.pixels.length;
      int colOffset = deltaTime * this.offsetX;
      int colMask = this.size - 1;
      int rowOffset = deltaTime * this.size * this.offsetY;
      int indexMask = length - 1;

      for(int y = 0; y < length; y += this.size) {
         int rowStart = y + rowOffset & indexMask;

         for(int x = 0; x < this.size; ++x) {
            int col = colOffset + x & colMask;
            scratch[y + x] = this.pixels[rowStart + col];
         }
      }

      // Swapping instead of copying avoids an allocation per call; the old array becomes scratch
      // for the next call.
      int[] previous = this.pixels;
      this.pixels = scratch;
      scratch = previous;
   }

   /**
    * Reads fields in the encoded order, which must match: the source data first, then the blur and
    * tile flags, then the signed X and Y offsets. Every byte read without being kept still
    * advances the buffer.
    */
   TextureBlur(PacketBuffer buffer) {
      this.source = new TileRenderer(buffer);
      this.dirty = false;
      // Only the value 1 counts as true; any other byte gives false.
      this.blurred = buffer.readUByte(-117) == 1;
      this.tileable = buffer.readUByte(-88) == 1;
      buffer.readUByte(-64);
      buffer.readUByte(-63);
      int flags = buffer.readUByte(-114) & 3;
      this.offsetX = buffer.readByte(16711680);
      this.offsetY = buffer.readByte(16711680);
      buffer.readUByte(-109);
      buffer.readUByte(-115);
      buffer.readUByte(-90);
   }
}
