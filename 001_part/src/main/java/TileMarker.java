/**
 * Resolves which entities are placed for a frame, using Cache.occupancy as a per-tile counter over
 * a 104 by 104 grid. markTiles makes two passes over the same entities. The first adds one to each
 * tile an aligned entity covers. The second skips an entity whose tiles are all still counted more
 * than once, decrementing them, and passes every other entity, with its ground height and a long
 * key, to ViewRenderer.isLocationClear or LoginSession.checkBounds. A size of 0 visits only the
 * local player; a nonzero size visits update-list entities with exactly that footprint. resetQueue
 * and clearStatics trim or release the static queue and buffers.
 */
final class TileMarker extends ChainNode {
   static int releaseCount;
   int planeIndex;
   static int[] cacheSlots;
   int heightLevel;
   int zoneLevel;
   int rowOffset;
   static EntityCache renderQueue;
   int localX;
   int localY;
   int viewX;
   static BufferedSocketStream sceneBuffer;
   static int markCount;
   int pendingCount;
   static int busyCounter;
   static int drawCount;
   int lastIndex;
   static client clientRef;
   int tileOffset;
   static int sequenceCounter;
   int regionBase;
   int regionLimit;
   static int[][] tileGrid;
   static int[] scratchBuffer4;

   static {
      cacheSlots = new int[100];
      // renderQueue is created only here; resetQueue and clearStatics can set it to null, and
      // nothing in this class builds it again.
      renderQueue = new EntityCache(2);
      sequenceCounter = 0;
   }

   final static void markTiles(boolean valid, int size) {
      boolean debug = client.debugFlag;

      try {
         int count = PlayerList.idleCount;
         markCount++;
         // With size 0 the loop runs once, on the local player; otherwise it walks the first
         // PlayerList.idleCount indices of UpdateList.playerIndices.
         if(size == 0) {
            count = 1;
         }

         if(!valid) {
            markTiles(false, -50);
         }

         // first pass: count the tiles every matching entity stands on
         for(int index = 0; debug && index == 0 || count > index; index++) {
            Player mob;
            if(size != 0) {
               mob = NpcTable.entities[UpdateList.playerIndices[index]];
               if(debug) {
                  mob = AppHost.localPlayer;
               }
            } else {
               mob = AppHost.localPlayer;
            }

            if(mob != null && mob.clearTarget(-11127)) {
               int entitySize = mob.getOffset((byte)90);
               if(size == 0 || ~size == ~entitySize) {
                  if(entitySize == 1) {
                     // A one-tile entity counts only when both coordinates are at 64 within their
                     // 128-unit tile, that is, centred; ~v != -65 reads as v != 64.
                     if(~(mob.worldY & 127) != -65 || ~(mob.worldX & 127) != -65 && !debug) {
                        continue;
                     }

                     // Java keeps only the low five bits of an int shift count, so this and each
                     // odd shift below is by 7, dividing a 128-unit world coordinate down to a
                     // tile index.
                     int tileX = mob.worldY >> -1456903001;
                     int tileY = mob.worldX >> 871866887;
                     // ~t > -1 is t < 0 and ~t <= -105 is t >= 104, so tiles outside 0 to 103 are
                     // ignored rather than indexing past the grid.
                     if(~tileX > -1 || ~tileX <= -105 || ~tileY > -1 || ~tileY <= -105) {
                        continue;
                     }

                     Cache.occupancy[tileX][tileY]++;
                     if(!debug) {
                        continue;
                     }
                  }

                  // Larger entities count only when aligned to their footprint: an even size must
                  // sit on a tile corner (both low parts 0), an odd size on a tile centre (both
                  // 64).
                  if((entitySize & 1) != 0 || ~(mob.worldY & 127) == -1 && (mob.worldX & 127) == 0) {
                     if(~(entitySize & 1) != -2 || ~(mob.worldY & 127) == -65 && ((mob.worldX & 127) == 64 | debug)) {
                        // Subtracting size times 64 moves from the entity's centre to its low
                        // edge: a size-3 entity at 1344, centred on tile 10, starts at (1344 -
                        // 192) >> 7 = 9.
                        int startX = ((-(entitySize * 64) + mob.worldY) >> -1906642489);
                        int startY = (-(entitySize * 64) + mob.worldX) >> 1109905191;
                        int endX = startX + mob.getOffset((byte)121);
                        if(endX > 104) {
                           endX = 104;
                        }

                        int endY = startY + mob.getOffset((byte)-111);
                        if(~endY < -105) {
                           endY = 104;
                        }

                        if(startX < 0) {
                           startX = 0;
                        }

                        if(~startY > -1) {
                           startY = 0;
                        }

                        for(int tileX = startX; debug && tileX == startX || endX > tileX; tileX++) {
                           for(int tileY = startY; debug && tileY == startY || tileY < endY; tileY++) {
                              Cache.occupancy[tileX][tileY]++;
                           }
                        }
                     }
                  }
               }
            }
         }

         // second pass: skip entities sharing their tiles, add the rest to the scene
         for(int index = 0; debug && index == 0 || count > index; index++) {
            Player mob;
            long timeout;
            if(size != 0) {
               // A long shift uses the low six bits of its count, so the entity index lands in the
               // upper 32 bits of the key handed to the later calls.
               timeout = (long)UpdateList.playerIndices[index] << 1975273184;
               mob = NpcTable.entities[UpdateList.playerIndices[index]];
               if(debug) {
                  timeout = 8791798054912L;
                  mob = AppHost.localPlayer;
               }
            } else {
               timeout = 8791798054912L;
               mob = AppHost.localPlayer;
            }

            if(mob != null && mob.clearTarget(-11127)) {
               int entitySize = mob.getOffset((byte)-49);
               if(size == 0 || size == entitySize) {
                  // canMove is cleared only on the two paths that reach a placement call, so it
                  // stays true for each entity this pass skips.
                  mob.canMove = true;
                  ((Player)mob).hidden = false;
                  // The test passes whenever idleCount exceeds 50; an update-list entity whose
                  // ownerIndex equals the id from lookupInfo(0) is then marked hidden.
                  if(MapSyncHandler.enabled && ~PlayerList.idleCount < -201 || PlayerList.idleCount > 50) {
                     if(size != 0 && mob.ownerIndex == ((MovingEntity)mob).lookupInfo(0).id) {
                        ((Player)mob).hidden = true;
                     }
                  }

                  boolean checkTile = entitySize == 1;
                  if(!checkTile) {
                     if((entitySize & 1) == 0 && (((MovingEntity)mob).worldY & 127) == 0 && (((MovingEntity)mob).worldX & 127) == 0
                           || (entitySize & 1) == 1 && (((MovingEntity)mob).worldY & 127) == 64 && (((MovingEntity)mob).worldX & 127) == 64) {
                        int startX = (-(entitySize * 64) + ((MovingEntity)mob).worldY) >> -1037587513;
                        int endX = entitySize + startX;
                        int startY = (-(entitySize * 64) + ((MovingEntity)mob).worldX) >> 503911879;
                        if(endX > 104) {
                           endX = 104;
                        }

                        int endY = startY + entitySize;
                        if(0 > startY) {
                           startY = 0;
                        }

                        // free stays true only if every footprint tile is counted more than once,
                        // so another entity covers each of them.
                        boolean free = true;
                        if(startX < 0) {
                           startX = 0;
                        }

                        if(104 < endY) {
                           endY = 104;
                        }

                        for(int tileX = startX; debug && tileX == startX || endX > tileX; tileX++) {
                           for(int tileY = startY; debug && tileY == startY || tileY < endY; tileY++) {
                              if(Cache.occupancy[tileX][tileY] <= 1) {
                                 free = false;
                                 if(!debug) {
                                    break;
                                 }
                              }
                           }
                        }

                        // Decrementing lets the last overlapping entity through: two entities on
                        // the same 2x2 square leave counts of 2; the first sees all above 1,
                        // lowers them to 1 and is skipped, and the second sees 1 and is placed.
                        if(free) {
                           for(int tileX = startX; debug && tileX == startX || endX > tileX; tileX++) {
                              for(int tileY = startY; debug && tileY == startY || tileY < endY; tileY++) {
                                 Cache.occupancy[tileX][tileY]--;
                              }
                           }

                           if(!debug) {
                              continue;
                           }

                           checkTile = true;
                        }
                     }
                  }

                  if(checkTile && ((MovingEntity)mob).worldY % 128 == 64 && (((MovingEntity)mob).worldX & 127) == 64) {
                     int tileX = ((MovingEntity)mob).worldY >> 152589927;
                     int tileY = ((MovingEntity)mob).worldX >> 1355212743;
                     if(~tileX > -1 || ~tileX <= -105 || ~tileY > -1 || tileY >= 104 && !debug) {
                        continue;
                     }

                     // A one-tile entity is skipped the same way while its tile is still counted
                     // more than once.
                     if(Cache.occupancy[tileX][tileY] > 1) {
                        Cache.occupancy[tileX][tileY]--;
                        if(!debug) {
                           continue;
                        }
                     }
                  }

                  // Entities with no targetObject, or where FileStore.mode lies outside skipTicks
                  // up to but not including speedCached, take the ViewRenderer call; the rest go
                  // to LoginSession.checkBounds with their extra fields.
                  if(mob.targetObject == null || FileStore.mode < mob.skipTicks || FileStore.mode >= ((MovingEntity)mob).speedCached) {
                     mob.canMove = false;
                     ((MovingEntity)mob).tickOffset = Entry.getHeight(((MovingEntity)mob).worldY, SceneRenderer2.spareCount, ((MovingEntity)mob).worldX, 52);
                     // 60 + entitySize * 64 - 64 gives 60 for one tile and 124 for two.
                     ViewRenderer.isLocationClear(SceneRenderer2.spareCount, ((MovingEntity)mob).worldY, ((MovingEntity)mob).worldX, ((MovingEntity)mob).tickOffset,
                           60 + entitySize * 64 - 64, mob, mob.pendingAnim, timeout, mob.isRunning);
                     if(!debug) {
                        continue;
                     }
                  }

                  mob.canMove = false;
                  ((Player)mob).hidden = false;
                  ((MovingEntity)mob).tickOffset = Entry.getHeight(((MovingEntity)mob).worldY, SceneRenderer2.spareCount, ((MovingEntity)mob).worldX, 92);
                  LoginSession.checkBounds(SceneRenderer2.spareCount, ((MovingEntity)mob).worldY, ((MovingEntity)mob).worldX, ((MovingEntity)mob).tickOffset, mob, ((MovingEntity)mob).pendingAnim,
                        timeout, mob.waitTicks, ((MovingEntity)mob).spawnCount, ((MovingEntity)mob).wanderRadius, ((MovingEntity)mob).lastAngle);
               }
            }
         }

      } catch (RuntimeException runtimeexception) {
         throw PacketBuffer.wrapException(runtimeexception, "q.B(" + valid + ',' + size + ')');
      }
   }

   /**
    * Trims renderQueue to length. Unless keep is set, renderQueue is also dropped.
    */
   static final void resetQueue(boolean keep, int length) {
      try {
         renderQueue.trim(length, (byte)70);
         releaseCount++;
         if(keep) {
            return;
         } else {
            renderQueue = null;
         }
      } catch (RuntimeException runtimeexception) {
         throw PacketBuffer.wrapException(runtimeexception, "q.C(" + keep + ',' + length + ')');
      }
   }

   public static void clearStatics(int check) {
      try {
         sceneBuffer = null;
         cacheSlots = null;
         scratchBuffer4 = null;
         tileGrid = null;
         if(check != -65) {
            markTiles(false, 93);
         }

         clientRef = null;
         // Once this runs, renderQueue is null, so resetQueue fails at its trim and rethrows
         // through PacketBuffer.wrapException.
         renderQueue = null;
      } catch (RuntimeException runtimeexception) {
         throw PacketBuffer.wrapException(runtimeexception, "q.A(" + check + ')');
      }
   }

   public TileMarker() {
   }
}
