/**
 * Decodes a bit-packed actor update from SpriteLoader.spriteCache, draws object models on the
 * tiles around a footprint, and queues load listeners for an entry group. readMapUpdate depends on
 * the id list left by the previous update (or relisted by SceneShifter.shiftScene) in
 * ArchiveCache.entryCounts, with its length in MenuActionHandler.frameCounter. It rewrites that
 * list in place and appends ids to ScratchBuffers.scratchBuffer5 and SpareCounter.colorTable.
 * drawTileModels reads Scene.tiles and RecordTable.cachedTiles and hands each visible model to the
 * AppHost. resetCaches and loadSpriteGroup clear the static references held here.
 */
final class MapSyncHandler {
   static int loadCount;
   static String flashPrefix = "flash3:";
   static String pendingName = null;
   static int syncCounter;
   static int spareCounter;
   static boolean enabled = true;
   static String glowPrefix = "glow1:";
   static DefinitionTable[] spriteCache;
   static int spriteIndex;

   static final void readMapUpdate(byte b) {
      boolean debugFlag = client.debugFlag;

      try {
         // Reading starts at bit 8, and every readBits call below advances the same cursor, so the
         // reads must keep this order.
         SpriteLoader.spriteCache.setBitPosition(8);
         if (b > -114) {
            readMapUpdate((byte)-54);
         }

         // The value read here is how many of the previously listed ids this update covers.
         int count = SpriteLoader.spriteCache.readBits(-91, 8);
         // Listed ids past the covered count go to scratchBuffer5, the same list type 3 uses; e.g.
         // frameCounter 5 and count 3 appends the ids at positions 3 and 4.
         if (MenuActionHandler.frameCounter > count) {
            for (int index = count; index < MenuActionHandler.frameCounter; index++) {
               ScratchBuffers.scratchBuffer5[ObjectCache.writeIndex++] = ArchiveCache.entryCounts[index];
            }
         }

         syncCounter++;
         // A count above the held list length means the update names ids this side does not hold.
         if (count > MenuActionHandler.frameCounter) {
            throw new RuntimeException("gnpov1");
         }

         // The list is rebuilt from the front while being read; each write index is at most the
         // read index i, so no id is overwritten before it is read.
         MenuActionHandler.frameCounter = 0;
         // in debug mode the first entry is read without the bound check
         boolean skipCheck = debugFlag;

         for (int i = 0; skipCheck || i < count; i++) {
            skipCheck = false;
            int id = ArchiveCache.entryCounts[i];
            MovingEntity entity = ActorTable.actors[id];
            // ~x == -1 means x == 0: a zero bit keeps the id with no further change.
            if (~SpriteLoader.spriteCache.readBits(116, 1) == -1) {
               ArchiveCache.entryCounts[MenuActionHandler.frameCounter++] = id;
               entity.npcIndexCache = FileStore.mode;
               if (!debugFlag) {
                  continue;
               }
            }

            // Two bits give types 0 to 3.
            int type = SpriteLoader.spriteCache.readBits(102, 2);
            // Type 0 keeps the id and queues it in colorTable without stepping the entity.
            if (type == 0) {
               ArchiveCache.entryCounts[MenuActionHandler.frameCounter++] = id;
               entity.npcIndexCache = FileStore.mode;
               SpareCounter.colorTable[ObjectCache2.updateCount++] = id;
               if (!debugFlag) {
                  continue;
               }
            }

            if (type == 1) {
               ArchiveCache.entryCounts[MenuActionHandler.frameCounter++] = id;
               entity.npcIndexCache = FileStore.mode;
               // Type 1 is one 3-bit step.
               entity.stepPath(1, -111, SpriteLoader.spriteCache.readBits(-2, 3));
               // ~x != -2 means x != 1, so only a set bit queues the id into colorTable.
               if (~SpriteLoader.spriteCache.readBits(-16, 1) != -2) {
                  continue;
               }

               SpareCounter.colorTable[ObjectCache2.updateCount++] = id;
               if (!debugFlag) {
                  continue;
               }
            }

            // ~type == -3 means type == 2: a set bit gives two 3-bit steps with first argument 2,
            // a clear bit one step with first argument 0.
            if (~type == -3) {
               ArchiveCache.entryCounts[MenuActionHandler.frameCounter++] = id;
               entity.npcIndexCache = FileStore.mode;
               if (SpriteLoader.spriteCache.readBits(-70, 1) != 1) {
                  entity.stepPath(0, -64, SpriteLoader.spriteCache.readBits(123, 3));
                  if (debugFlag) {
                     entity.stepPath(2, -63, SpriteLoader.spriteCache.readBits(113, 3));
                     entity.stepPath(2, -70, SpriteLoader.spriteCache.readBits(110, 3));
                  }
               } else {
                  entity.stepPath(2, -63, SpriteLoader.spriteCache.readBits(113, 3));
                  entity.stepPath(2, -70, SpriteLoader.spriteCache.readBits(110, 3));
               }

               // A set bit queues the id into colorTable.
               if (SpriteLoader.spriteCache.readBits(-125, 1) != 1) {
                  continue;
               }

               SpareCounter.colorTable[ObjectCache2.updateCount++] = id;
               if (!debugFlag) {
                  continue;
               }
            }

            // Type 3 leaves the id out of the rebuilt list and moves it to scratchBuffer5.
            if (type == 3) {
               ScratchBuffers.scratchBuffer5[ObjectCache.writeIndex++] = id;
            }
         }
      } catch (RuntimeException ex) {
         // The rethrown exception carries a tag and the argument.
         throw PacketBuffer.wrapException(ex, "bg.B(" + b + ')');
      }
   }

   /**
    * Drops the static references; any argument other than 23469 also runs loadSpriteGroup(-98, 3),
    * which nulls spriteCache again because -98 != 1.
    */
   public static void resetCaches(int i) {
      try {
         flashPrefix = null;
         pendingName = null;
         spriteCache = null;
         if (i != 23469) {
            loadSpriteGroup(-98, 3);
         }

         glowPrefix = null;
      } catch (RuntimeException ex) {
         throw PacketBuffer.wrapException(ex, "bg.A(" + i + ')');
      }
   }

   /**
    * Visits planes level and level + 1, skipping PlaneConfig.activePlane; x is bounded by
    * WorldMapRenderer.tickCount and y by ImageCache2.clearCalls.
    */
   static final void drawTileModels(AppHost host, int level, int tileX, int tileY, int width, int height) {
      boolean first = true;
      int startX = tileX;
      int endX = tileX + width;
      int startY = tileY - 1;
      int endY = tileY + height;

      for (int plane = level; plane <= level + 1; plane++) {
         if (plane != PlaneConfig.activePlane) {
            for (int x = startX; x <= endX; x++) {
               if (x >= 0 && x < WorldMapRenderer.tickCount) {
                  for (int y = startY; y <= endY; y++) {
                     // On the first drawn plane the footprint interior is skipped; e.g. tileX 10,
                     // tileY 20, width 1, height 1 spans x 10..11 and y 19..21 and excludes only
                     // (10, 20).
                     if (y >= 0 && y < ImageCache2.clearCalls && (!first || x >= endX || y >= endY || y < tileY && x != tileX)) {
                        GroundTile tile = Scene.tiles[plane][x][y];
                        if (tile != null) {
                           // Corner values at x + 1 and y + 1 are read, so cachedTiles must extend
                           // one past the tile range; the value passed is this tile's four-corner
                           // average minus the reference tile's.
                           int brightness = (RecordTable.cachedTiles[plane][x][y] + RecordTable.cachedTiles[plane][x + 1][y] + RecordTable.cachedTiles[plane][x][y + 1] + RecordTable.cachedTiles[plane][x + 1][y + 1])
                                 / 4
                              - (
                                    RecordTable.cachedTiles[level][tileX][tileY]
                                       + RecordTable.cachedTiles[level][tileX + 1][tileY]
                                       + RecordTable.cachedTiles[level][tileX][tileY + 1]
                                       + RecordTable.cachedTiles[level][tileX + 1][tileY + 1]
                                 )
                                 / 4;
                           ObjectDefinitionData objDef = tile.spawnObject;
                           if (objDef != null) {
                              if (objDef.targetTile.isVisible()) {
                                 // Offsets are 128 per tile, measured from the footprint centre;
                                 // e.g. width 2 at x == tileX gives -64.
                                 host.drawModel(objDef.targetTile, (x - tileX) * 128 + (1 - width) * 64, brightness, (y - tileY) * 128 + (1 - height) * 64, first);
                              }

                              if (objDef.linkedTile != null && objDef.linkedTile.isVisible()) {
                                 host.drawModel(objDef.linkedTile, (x - tileX) * 128 + (1 - width) * 64, brightness, (y - tileY) * 128 + (1 - height) * 64, first);
                              }
                           }

                           for (int k = 0; k < tile.counter; k++) {
                              ObjectDefData obj = tile.objectSlots[k];
                              // Multi-tile objects are drawn once, from their lowest corner
                              // (modelId, regionY) or where they cross the start edge; spanX and
                              // spanY are their extents in tiles.
                              if (obj != null && obj.owner.isVisible() && (x == obj.modelId || x == startX) && (y == obj.regionY || y == startY)) {
                                 int spanX = obj.rotation - obj.modelId + 1;
                                 int spanY = obj.regionX - obj.regionY + 1;
                                 host.drawModel(
                                    obj.owner, (obj.modelId - tileX) * 128 + (spanX - width) * 64, brightness, (obj.regionY - tileY) * 128 + (spanY - height) * 64, first
                                 );
                              }
                           }
                        }
                     }
                  }
               }
            }

            // Only after a drawn plane does the area widen one column left and the first-pass
            // exclusion end.
            startX--;
            first = false;
         }
      }
   }

   static final void loadSpriteGroup(int i, int groupId) {
      boolean debugFlag = client.debugFlag;

      try {
         loadCount++;
         // ~groupId == 0 means groupId == -1, which selects no group.
         if (~groupId == 0) {
            return;
         }

         if (!GroupStatus.isLoaded(125, groupId)) {
            return;
         }

         InterfaceDefinition[] entries = EntryGroups.tileCache[groupId];
         // in debug mode the first entry is read without the bound check
         boolean skipCheck = debugFlag;

         for (int idx = 0; skipCheck || idx < entries.length; idx++) {
            skipCheck = false;
            InterfaceDefinition entry = entries[idx];
            // Entries with a load listener are wrapped in a LevelState holding the listener and
            // the entry, then queued.
            if (entry.loadListener != null) {
               LevelState state = new LevelState();
               state.slotValues = entry.loadListener;
               state.slotA = entry;
               ModelFaces.enqueue(2000000, 38, state);
            }
         }

         // Any i other than 1 also drops spriteCache.
         if (i != 1) {
            spriteCache = null;
         }
      } catch (RuntimeException ex) {
         throw PacketBuffer.wrapException(ex, "bg.C(" + i + ',' + groupId + ')');
      }
   }
}
