/*
 * Holds shared map-loading state and helpers beside an OutputStream whose write always fails.
 * decodeTile reads one tile's opcode stream from a PacketBuffer into height, overlay, underlay and
 * tile-flag tables; levelArea marks a rectangle and resets its heights; removeEntry deletes a key
 * from three parallel lists and reports it through ViewportManager.sceneCache; resolveEntry loads
 * sprite data, then builds an image. Each method rethrows a RuntimeException through
 * PacketBuffer.wrapException with its arguments in the message.
 */
import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.TimeZone;

final class TileWriter extends OutputStream {

   /**
    * Call counters: decodeTile bumps paintCalls, resolveEntry lookupCalls, removeEntry
    * removeCalls, write writeCalls and levelArea drawCalls.
    */
   static int paintCalls = 0;
   static int lookupCalls = 0;
   /**
    * Fixed once at class load within -8 to 8: Math.random() * 17 truncates to 0..16 before 8 is
    * subtracted.
    */
   static int jitter = (int) (Math.random() * 17.0) - 8;
   static int removeCalls = 0;
   static int writeCalls = 0;
   static int flushCount = 0;
   static int drawCalls = 0;
   static Calendar gmtCalendar;
   static PacketBuffer buffer;
   static int lastIndex;
   static int pendingCount;
   static byte[][][] landscapeData;
   static boolean initialised;
   static Cache cache;
   static boolean active;

   /**
    * Removes only the first entry equal to key, shifting later keys, labels and flags down one
    * slot; a key of 0 returns at once and an absent key changes nothing.
    */
   static final void removeEntry(int i, long key) {
      try { 
         removeCalls++;
         if (key == 0L) {
            return;
         }
         int l = 0;
         // Callers pass -12664: any other i calls decodeTile with divisor -88, whose check divides
         // by zero, so the call ends in a wrapped ArithmeticException.
         if (i != -12664) {
            decodeTile(55, (byte) -88, -17, 110, -19, false, 8, false, 21, null, -31, 100);
         }
         while (true) {
            // Each ~ comparison inverts its operands, so this test reads l >= EntryList.size and
            // the match test reads keys[l] == key.
            if (~l <= ~EntryList.size) {
               break;
            }
            if (~EntryKeys.keys[l] == ~key) {
               EntryStats.removals++;
               EntryList.size--;
               // close the gap left by the removed entry
               for (int j = l; ~j > ~EntryList.size; j++) {
                  EntryKeys.keys[j] = EntryKeys.keys[j + 1];
                  EntryLabels.labelCache[j] = EntryLabels.labelCache[1 + j];
                  EntryFlags.dirtyFlags[j] = EntryFlags.dirtyFlags[j - -1];
               }
               // Records the change time, then writes a byte built from i and the removed key to
               // the scene cache.
               Shared.lastListChange = Clock.tickScale;
               ViewportManager.sceneCache.writeByte(210, i ^ 0x8224fcb);
               ((PacketBuffer) ViewportManager.sceneCache).writeLong(key, (byte) -96);
               return;
            }
            l++;
         }
      } catch (RuntimeException runtimeexception) {
         throw PacketBuffer.wrapException(runtimeexception,
               "jb.B(" + i + ',' + key + ')');
      }
   }

   /**
    * Always drops landscapeData; only i == 0 also releases the calendar, buffer and cache created
    * at class load.
    */
   public static void reset(int i) {
      try { 
         landscapeData = null;
         if (i == 0) {
            gmtCalendar = null;
            buffer = null;
            cache = null;
         }
      } catch (RuntimeException runtimeexception) {
         throw PacketBuffer.wrapException(runtimeexception, "jb.A(" + i + ')');
      }
   }

   /**
    * Does nothing unless check is 51; ~v <= -1 means v >= 0 and ~v > -105 means v < 104, so only
    * tiles 0..103 on each axis are touched.
    */
   static final void levelArea(byte check, int baseH, int baseX, int baseY, int plane, int baseW) {
      try {
         if (check != 51) {
            return;
         }
         drawCalls++;
         // marks the area including its far edges
         for (int offY = baseY; ~offY >= ~(baseY + baseH); offY++) {
            for (int offX = baseX; ~offX >= ~(baseX - -baseW); offX++) {
               if (~offX <= -1 && ~offX > -105 && ~offY <= -1 && ~offY > -105) {
                  TileMarkers.markers[plane][offX][offY] = 127;
               }
            }
         }
         // Heights inside the area, without its far edges, become 0 on plane 0 and a copy of the
         // plane below otherwise.
         for (int y = baseY; ~y > ~(baseY - -baseH); y++) {
            for (int x = baseX; ~x > ~(baseX + baseW); x++) {
               if (~x <= -1 && x < 104 && ~y <= -1 && ~y > -105) {
                  HeightMap.cachedTiles[plane][x][y] =
                        (~plane >= -1) ? 0
                                    : HeightMap.cachedTiles[plane - 1][x][y];
               }
            }
         }
         // copy the neighbouring column and row into the area's edges
         if (~baseX < -1 && ~baseX > -105) {
            // Runs only for 0 < baseX < 104 and leaves out row baseY, whose corner tile is settled
            // separately.
            for (int y = baseY + 1; y < baseY + baseH; y++) {
               if (~y <= -1 && y < 104) {
                  HeightMap.cachedTiles[plane][baseX][y] =
                        HeightMap.cachedTiles[plane][baseX - 1][y];
               }
            }
         }
         if (baseY > 0 && baseY < 104) {
            for (int x = baseX + 1; x < baseX + baseW; x++) {
               if (~x <= -1 && x < 104) {
                  HeightMap.cachedTiles[plane][x][baseY] =
                        HeightMap.cachedTiles[plane][x][baseY - 1];
               }
            }
         }
         if (~baseX > -1 || baseY < 0 || baseX >= 104 || baseY >= 104) {
            return;
         }
         // On plane 0 the corner takes the first nonzero height among its left, lower and diagonal
         // neighbours; with left 0 and lower -40 it becomes -40.
         if (plane == 0) {
            if (~baseX < -1 && ~HeightMap.cachedTiles[plane][baseX - 1][baseY] != -1) {
               HeightMap.cachedTiles[plane][baseX][baseY] =
                     HeightMap.cachedTiles[plane][baseX - 1][baseY];
            } else if (baseY > 0
                  && HeightMap.cachedTiles[plane][baseX][baseY - 1] != 0) {
               HeightMap.cachedTiles[plane][baseX][baseY] =
                     HeightMap.cachedTiles[plane][baseX][baseY - 1];
            } else if (baseX > 0 && ~baseY < -1
                  && HeightMap.cachedTiles[plane][baseX - 1][baseY - 1] != 0) {
               HeightMap.cachedTiles[plane][baseX][baseY] =
                     HeightMap.cachedTiles[plane][baseX - 1][baseY - 1];
            }
         } else if (~baseX < -1
               && ~HeightMap.cachedTiles[plane][baseX - 1][baseY] != ~HeightMap.cachedTiles[plane
                     - 1][baseX - 1][baseY]) {
            // Above plane 0, the left, lower and diagonal neighbours are tried in turn, and the
            // first whose height differs from the same tile on the plane below is copied; if none
            // differs, the corner keeps the value set earlier.
            HeightMap.cachedTiles[plane][baseX][baseY] =
                  HeightMap.cachedTiles[plane][baseX - 1][baseY];
         } else if (baseY > 0
               && ~HeightMap.cachedTiles[plane][baseX][baseY - 1] != ~HeightMap.cachedTiles[plane
                     - 1][baseX][baseY - 1]) {
            HeightMap.cachedTiles[plane][baseX][baseY] =
                  HeightMap.cachedTiles[plane][baseX][baseY - 1];
         } else if (baseX > 0 && ~baseY < -1
               && ~HeightMap.cachedTiles[plane][baseX - 1][baseY - 1] != ~HeightMap.cachedTiles[plane
                     - 1][baseX - 1][baseY - 1]) {
            HeightMap.cachedTiles[plane][baseX][baseY] =
                  HeightMap.cachedTiles[plane][baseX - 1][baseY - 1];
         }
      } catch (RuntimeException runtimeexception) {
         throw PacketBuffer.wrapException(runtimeexception,
               "jb.C(" + check + ',' + baseH + ',' + baseX + ',' + baseY + ','
                     + plane + ',' + baseW + ')');
      }
   }

   /**
    * Reads opcodes until one ends the tile. Heights go to HeightMap.cachedTiles at [offX + h][offY
    * + w], while overlay, underlay and tile-flag bytes go to [offX][offY]; swap takes plane-0
    * heights from BaseHeights.tileFlags, and skipGround reads past overlay and underlay data
    * without storing it.
    */
   static final void decodeTile(final int offX, final byte divisor, final int offY, final int plane,
                                final int tileVal, final boolean swap, final int noiseOffset, final boolean skipGround,
                                final int tileHeight,
                                final PacketBuffer stream, final int h, final int w) {
      try {
         // throws ArithmeticException for divisor values from -124 to -42
         int check = 69 / ((divisor - -83) / 42);
         paintCalls++;
         // Means 0 <= offX < 104 and 0 <= offY < 104; tiles outside that range only consume their
         // bytes.
         if (~offX <= -1 && ~offX > -105 && offY >= 0 && offY < 104) {
            if (!swap && !skipGround) {
               ArchiveCache.tileData[plane][offX][offY] = 0;
            }
            while (true) {
               int opcode = stream.readUByte(-122);
               // Opcode 0 ends the tile with a derived height: the plane below minus 240, or on
               // plane 0 a HeightMap.scaledValue result times -8.
               if (opcode == 0) {
                  if (swap) {
                     HeightMap.cachedTiles[0][h + offX][offY + w] = BaseHeights.tileFlags[0][offX - -h][offY + w];
                     return;
                  }
                  if (plane != 0) {
                     HeightMap.cachedTiles[plane][h + offX][w + offY] =
                           -240 + HeightMap.cachedTiles[-1 + plane][h + offX][w + offY];
                     return;
                  }
                  HeightMap.cachedTiles[0][h + offX][w + offY] =
                        -HeightMap.scaledValue((byte) -24, tileHeight + 556238, 932731 - -noiseOffset) * 8;
                  return;
               }
               // Opcode 1 ends the tile with a height byte scaled by 8, where a byte of 1 counts
               // as 0; byte 5 on plane 2 gives the plane-1 height minus 40.
               if (~opcode == -2) {
                  int height = stream.readUByte(-118);
                  if (swap) {
                     HeightMap.cachedTiles[0][h + offX][w + offY] =
                           BaseHeights.tileFlags[0][h + offX][w + offY] + height * 8;
                     return;
                  }
                  if (height == 1) {
                     height = 0;
                  }
                  if (~plane != -1) {
                     HeightMap.cachedTiles[plane][h + offX][w + offY] =
                           -(8 * height) + HeightMap.cachedTiles[-1 + plane][h + offX][offY + w];
                     return;
                  }
                  HeightMap.cachedTiles[0][h + offX][offY - -w] = 8 * -height;
                  return;
               }
               // Opcodes 2 to 49 carry one overlay byte; the shape is (opcode - 2) / 4, so opcode
               // 14 gives shape 3, and the rotation comes from opcode - 2 + tileVal.
               if (opcode <= 49) {
                  if (skipGround) {
                     stream.readUByte(-74);
                     continue;
                  }
                  Overlays.tileBytes[plane][offX][offY] = stream.readByte(16711680);
                  OverlayShapes.tileData[plane][offX][offY] = (byte) ((-2 + opcode) / 4);
                  OverlayRotations.values[plane][offX][offY] = (byte) Shared.bitAnd(3, -2 + (opcode + tileVal));
                  continue;
               }
               // Opcodes 50 to 81 carry no extra byte and store a tile flag from 1 to 32.
               if (opcode <= 81) {
                  if (swap || skipGround) {
                     continue;
                  }
                  ArchiveCache.tileData[plane][offX][offY] = (byte) (opcode - 49);
                  continue;
               }
               // Opcodes above 82 store underlay id opcode - 81, then the loop reads the next
               // opcode.
               if (!skipGround) {
                  Underlays.ids[plane][offX][offY] = (byte) (-81 + opcode);
               }
            }
         }
         // tile outside the map: skip its data
         while (true) {
            // Same framing as above: 0 ends, 1 ends after its height byte, 2 to 49 skip one
            // overlay byte, and higher opcodes have no payload.
            int opcode = stream.readUByte(-112);
            if (opcode == 0) {
               return;
            }
            if (~opcode == -2) {
               stream.readUByte(-75);
               return;
            }
            if (~opcode >= -50) {
               stream.readUByte(-52);
            }
         }
      } catch (RuntimeException runtimeexception) {
         throw PacketBuffer.wrapException(runtimeexception,
               ("jb.E(" + offX + ',' + divisor + ',' + offY + ',' + plane
                     + ',' + tileVal + ',' + swap + ',' + noiseOffset + ','
                     + skipGround + ','
                     + tileHeight + ','
                     + (stream != null
                     ? "{...}"
                     : "null")
                     + ','
                     + h + ','
                     + w + ')'));
      }
   }

   /**
    * The catch handles only RuntimeException, so the IOException reaches the caller unwrapped.
    */
   public final void write(int b) throws IOException {
      try { 
         writeCalls++;
         throw new IOException();
      } catch (RuntimeException e) {
         throw PacketBuffer.wrapException(e, "jb.write(" + b + ')');
      }
   }

   /**
    * Returns null unless tag is 84 and ViewportRenderer.loadSpriteData succeeds for archive,
    * version and level; buildImage runs only after such a load.
    */
   static final ImageData resolveEntry(int level, ArchiveCache archive, byte tag, int version) {
      try {
         if (tag != 84) {
            return null;
         }
         lookupCalls++;
         if (!ViewportRenderer.loadSpriteData((byte) -39, archive, version, level)) {
            return null;
         }
         return ImageBuilder.buildImage(-1140);
      } catch (RuntimeException e) {
         throw PacketBuffer.wrapException(
               e,
               "jb.D(" + level + ','
               + (archive != null ? "{...}" : "null") + ','
               + tag + ',' + version + ')');
      }
   }

   static {
      // Nothing here recreates these after reset(0) has nulled them.
      gmtCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
      buffer = new PacketBuffer(new byte[5000]);
      lastIndex = -1;
      pendingCount = 0;
      initialised = false;
      cache = new Cache(30);
      active = false;
   }
}
