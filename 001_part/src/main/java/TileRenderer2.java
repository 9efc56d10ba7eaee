/**
 * Displaces the pixels of sub-filter 0 by a per-pixel vector: for row y, sub-filter 1 supplies an
 * angle and sub-filter 2 a magnitude, which is scaled by strength. The angle indexes
 * TrigTable.cosines and EntityCache.keys to turn the magnitude into vertical and horizontal
 * offsets. The shifted coordinates are masked with PlayerName.mask and TerrainRenderer.drawCount,
 * and the source pixel is copied. The colour and mono paths fill a row only when the row buffer
 * reports it dirty, and otherwise return the stored row. readState sets strength from field 0 and
 * hasAlpha from field 1 before rendering uses them.
 */
final class TileRenderer2 extends SpriteFilter {

   static int renderCount;
   static int interpolateCount;
   static ArchiveCache cachedTable;
   static int[][] cachedRows;
   static int tripleCount;
   static int flagCount;
   static int statCount;
   /**
    * Scale applied to every magnitude; it starts at 32768 until readState field 0 replaces it with
    * a shifted unsigned short.
    */
   private int strength = 32768;
   static int passCount;

   final int[][] getColourPixels(int check, int y) {
      try {
         if(check != 1) {
            cachedRows = (int[][])null;
         }

         ++tripleCount;
         // rows holds the red, green and blue arrays for line y, and they are rebuilt only when
         // colourBuffer is dirty.
         int[][] rows = super.colourBuffer.getSlot(y, '\uffff');
         if(super.colourBuffer.dirty) {
            int[] angles = ((SpriteFilter)this).getSubFilterMono((byte)-127, 1, y);
            int[] magnitudes = ((SpriteFilter)this).getSubFilterMono((byte)-117, 2, y);
            int[] red = rows[0];
            int[] green = rows[1];
            int[] blue = rows[2];

            for(int x = 0; x < BufferedSocketStream.limit; ++x) {
               int angle = ('\u00ff' * angles[x] & 1046690) >> 467413132;
               int magnitude = this.strength * magnitudes[x] >> -981075028;
               int offset = TrigTable.cosines[angle] * magnitude >> -1613884052;
               int shift = offset >> 268248076;
               int sourceY = PlayerName.mask & shift + y;
               offset = EntityCache.keys[angle] * magnitude >> -1621896052;
               shift = offset >> -305576564;
               int sourceX = TerrainRenderer.drawCount & x + shift;
               // All three channels come from the same displaced source pixel, so colours shift
               // together rather than separating.
               int[][] source = ((SpriteFilter)this).getSubFilterColours(0, sourceY, (byte)-122);
               red[x] = source[0][sourceX];
               green[x] = source[1][sourceX];
               blue[x] = source[2][sourceX];
            }

            return rows;
         } else {
            return rows;
         }
      } catch (RuntimeException ex) {
         throw PacketBuffer.wrapException(ex, "lh.C(" + check + ',' + y + ')');
      }
   }

   public TileRenderer2() {
      super(3, false);
   }

   final void clearSubFilters(byte check) {
      try {
         if(check != -125) {
            cachedTable = (ArchiveCache)null;
         }

         ++renderCount;
         OnDemandLoader.initSinCosTables(check ^ 0xffffef83);
      } catch (RuntimeException ex) {
         throw PacketBuffer.wrapException(ex, "lh.N(" + check + ')');
      }
   }

   /**
    * Reads one setting: field 0 sets strength, field 1 sets hasAlpha, and any other field is
    * ignored.
    */
   final void readState(PacketBuffer buffer, byte check, int field) {
      try {
         ++flagCount;
         if(check != -19) {
            cachedTable = (ArchiveCache)null;
         }

         int index = field;
         if(index != 0) {
            if(index != 1) {
               return;
            }

            if(!client.debugFlag) {
               // ~v equals -2 only when v is 1, so hasAlpha becomes true for a byte of 1 and false
               // for every other value.
               super.hasAlpha = ~buffer.readUByte(check ^ 0x59) == -2;
               return;
            }
         }

         this.strength = buffer.readUShortAlt(-91) << -1608023964;
      } catch (RuntimeException ex) {
         throw PacketBuffer.wrapException(ex, "lh.A(" + (buffer != null?"{...}":"null") + ',' + check + ',' + field + ')');
      }
   }

   /**
    * Scales the low 7 bits of colour by factor/128, clamps the result to 2 to 126, and keeps bits
    * 7 to 15: 0x1234 with factor 64 gives 52 * 64 >> 7 = 26, and 0x1200 + 26 = 0x121A.
    */
   static final int scaleAlpha(int colour, int factor) {
      int alpha = (colour & 127) * factor >> 7;
      if(alpha < 2) {
         alpha = 2;
      } else if(alpha > 126) {
         alpha = 126;
      }

      return (colour & '\uff80') + alpha;
   }

   final int[] getMonoPixels(int check, int y) {
      try {
         ++interpolateCount;
         // The mono path performs the same displacement on single values instead of three
         // channels, and reads the source row from sub-filter 0 for each pixel.
         int[] row = super.alphaBuffer.getPixels((byte)-62, y);
         if(super.alphaBuffer.dirty) {
            int[] angles = ((SpriteFilter)this).getSubFilterMono((byte)-123, 1, y);
            int[] magnitudes = ((SpriteFilter)this).getSubFilterMono((byte)-124, 2, y);

            for(int x = 0; x < BufferedSocketStream.limit; ++x) {
               int angle = (angles[x] & 4082) >> -614762108;
               int magnitude = magnitudes[x] * this.strength >> -1477548148;
               int offset = EntityCache.keys[angle] * magnitude >> 254753132;
               int shift = offset >> 1365184684;
               int sourceX = TerrainRenderer.drawCount & x + shift;
               offset = TrigTable.cosines[angle] * magnitude >> -906199028;
               shift = offset >> -1424997460;
               int sourceY = PlayerName.mask & shift + y;
               row[x] = ((SpriteFilter)this).getSubFilterMono((byte)-117, 0, sourceY)[sourceX];
            }
         }

         if(check != 0) {
            this.strength = 40;
         }

         return row;
      } catch (RuntimeException ex) {
         throw PacketBuffer.wrapException(ex, "lh.H(" + check + ',' + y + ')');
      }
   }

   /**
    * Clears both static caches.
    */
   public static void resetTables(int check) {
      try {
         cachedTable = null;
         cachedRows = (int[][])null;
         if(check == 2959) {
            return;
         }

         cachedTable = null;
      } catch (RuntimeException ex) {
         throw PacketBuffer.wrapException(ex, "lh.B(" + check + ')');
      }
   }
}
