/**
 * Static helpers that act on state held in other classes. They release tables, merge wall normals
 * with neighbouring scene tiles, derive render timing values, and fill Friends.keyCodes according
 * to the Java vendor. nextEntryIndex is the read position that RenderCache.nextEntry advances
 * through EntryPool.entries.
 */
final class KeyTable {
   static int resetRenderStateCalls = 0;
   static int[] scratchTable = new int[100];
   static int reservedCount = 0;
   static String loggedInSuffix = " has logged in.";
   static int initKeyTableCalls = 0;
   static int reservedValue = 0;
   static int reservedState = 0;
   /**
    * Starts at 1, so the first entry RenderCache.nextEntry returns is slot 1.
    */
   static int nextEntryIndex = 1;

   /**
    * Any argument other than 71 first runs resetRenderState with marker -87. That marker is not
    * -46, so only the first half of resetRenderState runs.
    */
   public static void release(int dummy) {
      try {
         if (dummy != 71) {
            resetRenderState(-78, -66, (byte)-87, 21, 55);
         }

         scratchTable = null;
         loggedInSuffix = null;
      } catch (RuntimeException ex) {
         throw PacketBuffer.wrapException(ex, "kf.D(" + dummy + ')');
      }
   }

   /**
    * Looks at the east, north, north-east and south-east neighbours of the tile. For each wall
    * whose source reports isMergeable, it calls host.mergeNormals with an offset pointing toward
    * that neighbour: (128,0,0), (0,0,128), (128,0,128) or (128,0,-128).
    */
   static final void drawNeighbourTiles(AppHost host, int plane, int localX, int localY) {
      if(localX < WorldMapRenderer.tickCount) {
         GroundTile neighbor = Scene.tiles[plane][localX + 1][localY];
         if(neighbor != null && neighbor.wallObject != null && neighbor.wallObject.source.isMergeable()) {
            host.mergeNormals(neighbor.wallObject.source, 128, 0, 0, true);
         }
      }

      if(localY < WorldMapRenderer.tickCount) {
         GroundTile neighbor = Scene.tiles[plane][localX][localY + 1];
         if(neighbor != null && neighbor.wallObject != null && neighbor.wallObject.source.isMergeable()) {
            host.mergeNormals(neighbor.wallObject.source, 0, 0, 128, true);
         }
      }

      if(localX < WorldMapRenderer.tickCount && localY < ImageCache2.clearCalls) {
         GroundTile neighbor = Scene.tiles[plane][localX + 1][localY + 1];
         if(neighbor != null && neighbor.wallObject != null && neighbor.wallObject.source.isMergeable()) {
            host.mergeNormals(neighbor.wallObject.source, 128, 0, 128, true);
         }
      }

      // The localY > 0 test keeps the south-east lookup from reading row -1.
      if(localX < WorldMapRenderer.tickCount && localY > 0) {
         GroundTile neighbor = Scene.tiles[plane][localX + 1][localY - 1];
         if(neighbor != null && neighbor.wallObject != null && neighbor.wallObject.source.isMergeable()) {
            host.mergeNormals(neighbor.wallObject.source, 128, 0, -128, true);
         }
      }

   }

   /**
    * Always recomputes LocalObj.scaledBase by integer division and resets two indices to -1. For
    * example, baseTime 55 with totalTime 21 gives 55 * unusedCount2 / 21, truncated. A totalTime
    * of 0 throws ArithmeticException, which is wrapped below. Only marker -46 goes on to the
    * second ratio and the timer tick.
    */
   static final void resetRenderState(int elapsed, int renderTime, byte marker, int totalTime, int baseTime) {
      try {
         ++resetRenderStateCalls;
         LocalObj.scaledBase = baseTime * WorldRenderer.unusedCount2 / totalTime;
         HuffmanCodec.lastIndex = -1;
         SceneBuilder.pendingDelay = -1;
         if(marker != -46) {
            return;
         }

         SpriteLoader2.spareCount = renderTime * MapSyncHandler.spareCounter / elapsed;
         MenuManager.tickTimers(55);
      } catch (RuntimeException ex) {
         throw PacketBuffer.wrapException(ex, "kf.A(" + elapsed + ',' + renderTime + ',' + marker + ',' + totalTime + ',' + baseTime + ')');
      }
   }

   /**
    * Writes vendor-specific entries into Friends.keyCodes, then nulls scratchTable for any
    * argument other than 192.
    */
   static final void initKeyTable(int dummy) {
      boolean debugFlag = client.debugFlag;

      try {
         // remap punctuation key codes depending on the Java vendor
         done: {
            // 0 != ~indexOf(...) holds exactly when indexOf is not -1, that is, when the
            // lowercased vendor contains "microsoft".
            if(0 != ~SystemInfo.javaVendor.toLowerCase().indexOf("microsoft")) {
               Friends.keyCodes[187] = 27;
               Friends.keyCodes[190] = 72;
               Friends.keyCodes[223] = 28;
               Friends.keyCodes[189] = 26;
               Friends.keyCodes[188] = 71;
               Friends.keyCodes[219] = 42;
               Friends.keyCodes[220] = 74;
               Friends.keyCodes[192] = 58;
               Friends.keyCodes[222] = 59;
               Friends.keyCodes[191] = 73;
               Friends.keyCodes[186] = 57;
               Friends.keyCodes[221] = 43;
               // With debugFlag set, control does not break here but falls into the second block,
               // whose writes then overwrite entries 192 and 222.
               if(!debugFlag) {
                  break done;
               }
            }

            Friends.keyCodes[46] = 72;
            Friends.keyCodes[45] = 26;
            Friends.keyCodes[61] = 27;
            Friends.keyCodes[92] = 74;
            // The nativeKeyboard check decides how 192, 222 and 520 are mapped. On the null path,
            // debugFlag applies the non-null mapping on top of it.
            if(SystemInfo.nativeKeyboard == null) {
               Friends.keyCodes[192] = 58;
               Friends.keyCodes[222] = 59;
               if(debugFlag) {
                  Friends.keyCodes[520] = 59;
                  Friends.keyCodes[192] = 28;
                  Friends.keyCodes[222] = 58;
               }
            } else {
               Friends.keyCodes[520] = 59;
               Friends.keyCodes[192] = 28;
               Friends.keyCodes[222] = 58;
            }

            Friends.keyCodes[44] = 71;
            Friends.keyCodes[59] = 57;
            Friends.keyCodes[47] = 73;
            Friends.keyCodes[91] = 42;
            Friends.keyCodes[93] = 43;
         }

         if(dummy != 192) {
            scratchTable = null;
         }

         ++initKeyTableCalls;
      } catch (RuntimeException ex) {
         throw PacketBuffer.wrapException(ex, "kf.C(" + dummy + ')');
      }
   }
}
