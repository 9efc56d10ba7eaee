/**
 * Places map objects into the scene and keeps per-region object nodes in step with the game clock.
 * addLocation takes an object id, a tile, a rotation and a shape type. It looks up the definition,
 * works out the footprint, corner heights and a packed uid, then sends the model to a wall,
 * decoration or object placer, writing shadow, occlusion and collision data as it goes.
 * updateEntities walks the SceneQueues.spawnList nodes, each wrapping a RegionObject. It advances
 * each object and adds it to the scene graph, or unlinks it. The other static helpers load cached
 * definition tables, clear caches, reset a node tree and queue animation-frame sounds into shared
 * parallel sound arrays.
 */
final class SceneBuilder extends GameUiNode {
   /**
    * RegionObject that this list node stands for; updateEntities reads it and unlinks the node
    * once the object is done or off the current plane.
    */
   private RegionObject owner;
   /**
    * Created with 14 slots in the static initializer; clearStatics, clearCaches and addLocation
    * can each set it to null, so readers must expect null.
    */
   static FrameSet[] planes;
   /**
    * Call counters, each incremented by its matching method (walkNodeTree counts once per visited
    * node).
    */
   static int cleanupCalls;
   static int spriteCalls;
   static int locationCalls;
   static int animationLoads;
   static int modelLoads;
   static int treeWalks;
   static int entityPasses;
   /**
    * Filled once in the static initializer with one 64-bit entry per byte value 0 to 255;
    * clearStatics sets it to null.
    */
   static long[] crcTable = new long[256];
   static int[] indexBuffer;
   /**
    * Starts at -1; loadModel sets it to 100 when flag is false, and clearStatics sets it to -75
    * for a non-zero guard.
    */
   static int pendingDelay = -1;

   /**
    * Drops the static tables so they can be collected; anything that reads crcTable, planes or
    * indexBuffer afterwards sees null.
    */
   public static void clearStatics(int guard) {
      try {
         if (guard != 0) {
            pendingDelay = -75;
         }

         crcTable = null;
         planes = null;
         indexBuffer = null;
      } catch (RuntimeException e) {
         throw PacketBuffer.wrapException(e, "eh.C(" + guard + ')');
      }
   }

   /**
    * One pass over the spawn list: objects on the player's plane whose end index has been reached
    * are advanced by PlaneCacheLoader.delay and re-added to the scene graph, and objects that are
    * finished or on another plane are unlinked. A non-zero mode also runs clearCaches after the
    * pass, and since it passes 8 (≤ 126) that also nulls planes.
    */
   static final void updateEntities(int mode) {
      boolean debug = client.debugFlag;

      try {
         // removeFirst and takeNext walk the list with a cursor kept by the list itself, so the
         // next node is fetched after the current one may have been unlinked.
         SceneBuilder node = (SceneBuilder)SceneQueues.spawnList.removeFirst(3);
         entityPasses++;
         boolean checkEnd = !debug;

         while(true) {
            if (checkEnd) {
               if (node == null) {
                  if (mode != 0) {
                     clearCaches((byte)8);
                  }

                  return;
               }

               checkEnd = false;
            } else {
               RegionObject object = node.owner;
               update: {
                  // The object's id is compared with PlayerState.plane; a mismatch or an
                  // already-finished object sends control to the else branch, which unlinks it.
                  if (PlayerState.plane == object.id && !object.finished) {
                     // ~a >= ~b holds exactly when a <= b, so the object is only advanced once
                     // GameClock.cycle has reached its endIndex; before that it stays linked and
                     // untouched.
                     if (~object.endIndex >= ~GameClock.cycle) {
                        object.advanceTime(-50, PlaneCacheLoader.delay);
                        if (object.finished) {
                           node.unlink(102);
                           if (!debug) {
                              break update;
                           }
                        }

                        // Reached only when advanceTime left the object unfinished; the object is
                        // added with its id, variant, level and offset.
                        SceneGraph.addEntity(object.id, object.variant, object.level, object.offset, 60, object, 0, -1L, false);
                        if (debug) {
                           node.unlink(-97);
                        }
                     }
                  } else {
                     // Removes nodes whose object is on another plane or already finished, so
                     // later passes skip them.
                     node.unlink(-97);
                  }
               }

               // checkEnd is set so the top of the loop tests the fetched node for null before
               // using it.
               node = (SceneBuilder)SceneQueues.spawnList.takeNext((byte)7);
               checkEnd = true;
            }
         }
      } catch (RuntimeException e) {
         throw PacketBuffer.wrapException(e, "eh.H(" + mode + ')');
      }
   }

   /**
    * Cache-first lookup: a hit in RenderCache.entityCache returns at once. A miss reads the entry
    * bytes for id from ArchiveSlots.configArchive, parses them into a new RecordTable and caches
    * it. When the archive has no bytes, an empty table is still cached and returned, so callers
    * never get null and the archive is not asked again for that id.
    */
   static final RecordTable loadModel(int id, boolean flag) {
      try {
         modelLoads++;
         RecordTable table = (RecordTable)RenderCache.entityCache.get((byte)112, id);
         if (table != null) {
            return table;
         } else {
            if (!flag) {
               pendingDelay = 100;
            }

            byte[] data = ArchiveSlots.configArchive.getEntryBytes((byte)81, id, 29);
            table = new RecordTable();
            if (data != null) {
               table.readEntries(new PacketBuffer(data), id, (byte)-108);
            }

            // Caching before returning means every later call with this id shares the same table
            // instance.
            RenderCache.entityCache.put(id, -121, table);
            return table;
         }
      } catch (RuntimeException e) {
         throw PacketBuffer.wrapException(e, "eh.D(" + id + ',' + flag + ')');
      }
   }

   /**
    * Same cache-then-archive pattern as loadModel, backed by ObjectDefinition3.cache and
    * ArchiveRefs.definitionArchive; a missing entry yields an empty PlaneCacheLoader that is still
    * cached.
    */
   static final PlaneCacheLoader loadAnimation(int id, int guard) {
      try {
         animationLoads++;
         PlaneCacheLoader loader = (PlaneCacheLoader)ObjectDefinition3.cache.get((byte)94, id);
         if (loader != null) {
            return loader;
         } else {
            byte[] data = ArchiveRefs.definitionArchive.getEntryBytes((byte)91, id, 16);
            loader = new PlaneCacheLoader();
            if (data != null) {
               loader.readRecords(new PacketBuffer(data), 0);
            }

            // The value passed to put is derived from guard (guard - 105); with guard 0 it is
            // -105.
            ObjectDefinition3.cache.put(id, guard - 105, loader);
            if (guard != 0) {
               addLocation(false, -57, -9, 115, false, -37, -32, 25, 104, 81, null);
            }

            return loader;
         }
      } catch (RuntimeException e) {
         throw PacketBuffer.wrapException(e, "eh.A(" + id + ',' + guard + ')');
      }
   }

   /**
    * Empties LocCaches.modelCache and AnimCaches.frameCache; any guard of 126 or below also nulls
    * planes, so only 127 leaves it alone.
    */
   static final void clearCaches(byte guard) {
      try {
         cleanupCalls++;
         if (guard <= 126) {
            planes = null;
         }

         LocCaches.modelCache.clear(-120);
         AnimCaches.frameCache.clear(-121);
      } catch (RuntimeException e) {
         throw PacketBuffer.wrapException(e, "eh.F(" + guard + ')');
      }
   }

   /**
    * Depth-first reset of a node tree: each node has its state counter zeroed (when state is
    * non-null) and its dirty flag cleared, then each child is visited the same way.
    */
   static final void walkNodeTree(CacheNode3 node, int guard) {
      boolean debug = client.debugFlag;

      try {
         if (node.state != null) {
            node.state.counter = 0;
         }

         treeWalks++;
         node.dirty = false;
         // (60 - guard) / 33 is zero for any guard from 28 to 92, which throws
         // ArithmeticException, and the catch wraps it; the recursive call passes 116, giving -1,
         // so only the top-level guard matters.
         int check = -33 % ((60 - guard) / 33);
         CacheNode3 child = node.firstChild();
         boolean checkEnd = !debug;

         while(true) {
            if (checkEnd) {
               if (child == null) {
                  return;
               }

               checkEnd = false;
            } else {
               // Recursion finishes the whole child subtree before nextChild is read, so the
               // iteration cursor on this node must not be disturbed by the child's own walk.
               walkNodeTree(child, 116);
               child = node.nextChild();
               checkEnd = true;
            }
         }
      } catch (RuntimeException e) {
         throw PacketBuffer.wrapException(e, "eh.E(" + (node != null ? "{...}" : "null") + ',' + guard + ')');
      }
   }

   /**
    * Adds one map object at tile (x, y) on plane. type selects the branch: 22, then 10/11, 12 and
    * above, and 0 to 9 each handled on their own. rotation 0 to 3 indexes the direction tables.
    * heightLevel picks the height grid, and applyFlags turns on shadow and occlusion writes. A
    * null collision map skips all collision updates; each branch returns once its model is placed.
    */
   static final void addLocation(boolean flat, int plane, int rotation, int y, boolean applyFlags, int x, int guard, int heightLevel, int objectId, int type, CollisionMap collision) {
      boolean debug = client.debugFlag;

      try {
         locationCalls++;
         // When applyFlags is set and the display is not ready, objects are skipped if their
         // plane's tile has bit 16 set or the tile resolves to a plane other than
         // SceneState.renderPlane, unless the ground tile has bit 2 set.
         if (applyFlags && !DisplayMode.isReady(false) && (MapData.tileSettings[0][x][y] & 2) == 0) {
            if ((16 & MapData.tileSettings[plane][x][y]) != 0) {
               return;
            }

            if (~PlaneResolver.resolve(0, plane, x, y) != ~SceneState.renderPlane) {
               return;
            }
         }

         if (guard <= 63) {
            planes = null;
         }

         // Keeps PlaneBounds.lowestPlane as the smallest plane seen across calls.
         if (plane < PlaneBounds.lowestPlane) {
            PlaneBounds.lowestPlane = plane;
         }

         CacheEntry def = ObjectDefinitions.get(-42, objectId);
         int sizeY;
         int sizeX;
         // Quarter turns (rotation 1 or 3) swap the footprint: sizeX takes def.sizeY and sizeY
         // takes def.lightLevel, while 0 and 2 use them the other way round.
         if (rotation != 1 && ~rotation != -4) {
            sizeY = def.sizeY;
            sizeX = def.lightLevel;
            if (debug) {
               sizeY = def.lightLevel;
               sizeX = def.sizeY;
            }
         } else {
            sizeY = def.lightLevel;
            sizeX = def.sizeY;
         }

         int maxX;
         int minX;
         // The shifts are by 1 after Java masks the shift count, so minX = x + sizeX/2 and maxX =
         // x + (sizeX+1)/2. For example, sizeX 1 gives x..x+1 and sizeX 3 gives x+1..x+2. A
         // footprint past tile 104 falls back to x..x+1.
         if (x + sizeX <= 104) {
            maxX = x + (sizeX - -1 >> 1996175233);
            minX = (sizeX >> 1994009857) + x;
            if (debug) {
               minX = x;
               maxX = x - -1;
            }
         } else {
            minX = x;
            maxX = x - -1;
         }

         int[][] heights = RecordTable.cachedTiles[heightLevel];
         int minY;
         int maxY;
         // ~(sizeY + y) < -105 means sizeY + y > 104, so the Y corners fall back to y..y+1 just as
         // X does above.
         if (~(sizeY + y) < -105) {
            minY = y;
            maxY = 1 + y;
            if (debug) {
               maxY = y + (sizeY + 1 >> 397619713);
               minY = (sizeY >> 204846177) + y;
            }
         } else {
            maxY = y + (sizeY + 1 >> 397619713);
            minY = (sizeY >> 204846177) + y;
         }

         // average of the four corner heights
         int height = heights[maxX][minY] + (heights[minX][minY] - (-heights[minX][maxY] - heights[maxX][maxY])) >> 1720125282;
         // After Java's shift masking these are sizeX*64 + x*128 and sizeY*64 + y*128: the
         // footprint centre at 128 units per tile. For example, x 10 and sizeX 2 gives 1408.
         int centerX = (sizeX << -2138883098) + (x << 494333191);
         int centerY = (sizeY << 68305638) + (y << 873029095);
         int[][] upperHeights = null;
         // The masked shifts put x in bits 0-6, y in bits 7-13, type from bit 14 and rotation from
         // bit 20, with bit 30 always set. Bits 22, 31 and 63 are set below, and the object id
         // goes in bits 32 and up.
         long uid = 0x40000000 | (y << -595588761 | x | type << 494516430 | rotation << -820764076);
         // ~state == -1 means state == 0; such objects and flat placements get bit 63 set in the
         // uid.
         if (~def.state == -1 || flat) {
            uid |= 0x8000000000000000L;
         }

         // Non-flat objects use the next height grid up (none on level 3) for contouring, while
         // flat ones use GroundLevels.flatHeights[0].
         if (!flat) {
            if (heightLevel < 3) {
               upperHeights = RecordTable.cachedTiles[heightLevel + 1];
            }
         } else {
            upperHeights = GroundLevels.flatHeights[0];
         }

         if (~def.priority == -2) {
            uid |= 0x400000L;
         }

         if (def.hasBackface) {
            uid |= 0x80000000L;
         }

         // The long shift by 1754663840 masks to 32, so the object id fills the high word; the
         // type 5, 6 and 8 branches recover an id the same way with >>> 32 and & 0x7fffffff.
         long fullUid = uid | (long)objectId << 1754663840;
         if (def.hasModels((byte)-112)) {
            AmbientSounds.queueEntity(x, y, def, rotation, plane, null, 128, null);
         }

         // Contouring to the terrain applies only to definitions with hasSmoothing and never to
         // flat placements.
         boolean contoured = def.hasSmoothing & !flat;
         // Type 22: when ModelLoaderCache is not ready, it is skipped unless the definition has a
         // non-zero state, clipType 1 or isObstructive. It is placed with placeTile, and clipType
         // 1 marks the tile solid in the collision map.
         if (~type == -23) {
            if (!ModelLoaderCache.ready && def.state == 0 && def.clipType != 1 && !def.isObstructive) {
               return;
            }

            AppHost model;
            // Animated, overridden, variant or multi-part definitions get a Tallies object that
            // carries the id, type, rotation and tile. Other definitions get a static model built
            // once from the height grids. The branches below repeat this choice.
            if (~def.idleSequence != 0 || def.overrideIds != null || def.variantIds != null || def.isMultiPart) {
               model = new Tallies(objectId, 22, rotation, heightLevel, x, y, -1, def.visible, null);
               if (debug) {
                  model = def.buildRenderable(contoured, 22, applyFlags, centerX, 0, upperHeights, rotation, centerY, height, heights, null).renderable;
               }
            } else {
               model = def.buildRenderable(contoured, 22, applyFlags, centerX, 0, upperHeights, rotation, centerY, height, heights, null).renderable;
            }

            ViewportManager.placeTile(plane, x, y, height, model, fullUid, def.isFlat);
            if (def.clipType == 1 && collision != null) {
               collision.setSolidFlag(y, -110, x);
            }

            return;
         }

         // Types 10 and 11 are sized objects placed over the whole footprint; type 11 uses
         // rotation + 4 as its orientation.
         if (type == 10 || type == 11) {
            AppHost model;
            build: {
               if (def.idleSequence != -1 || def.overrideIds != null || def.variantIds != null || def.isMultiPart) {
                  model = new Tallies(objectId, 10, type == 11 ? 4 - -rotation : rotation, heightLevel, x, y, -1, def.visible, null);
                  if (!debug) {
                     break build;
                  }
               }

               model = def.buildRenderable(contoured, 10, applyFlags, centerX, 0, upperHeights, ~type == -12 ? rotation + 4 : rotation, centerY, height, heights, null).renderable;
            }

            if (model != null) {
               // The placer's boolean result decides whether shadows are written, so an object
               // that is not placed casts none.
               boolean placed = ObjectPlacer.isSpaceFree(plane, x, y, height, sizeX, sizeY, model, 0, fullUid);
               if (def.isCastingShadow && placed && applyFlags) {
                  // The default shadow is 15. A RenderModel instead uses a quarter of its height,
                  // capped at 30; a model 200 high gives 50, which is capped to 30.
                  int shadow = 15;
                  if (model instanceof RenderModel) {
                     shadow = ((RenderModel)model).getModelHeight() / 4;
                     if (~shadow < -31) {
                        shadow = 30;
                     }
                  }

                  int dx = 0;
                  boolean checkX = !debug;

                  // Nested loops over dx from 0 to sizeX and dy from 0 to sizeY, both inclusive,
                  // so a 1x1 object touches 4 tiles.
                  columns:
                  while(true) {
                     if (!checkX) {
                        int dy = 0;
                        boolean checkY = !debug;

                        while(true) {
                           if (checkY) {
                              if (~dy < ~sizeY) {
                                 dx++;
                                 checkX = true;
                                 continue columns;
                              }

                              checkY = false;
                              continue;
                           }

                           // Only raises the stored intensity, so overlapping objects keep the
                           // strongest shadow.
                           if (~shadow < ~SceneState.shadowIntensity[plane][x + dx][y + dy]) {
                              SceneState.shadowIntensity[plane][x - -dx][dy + y] = (byte)shadow;
                           }

                           dy++;
                           checkY = true;
                        }
                     }

                     if (sizeX < dx) {
                        break;
                     }

                     checkX = false;
                  }
               }
            }

            // ~clipType != -1 means clipType != 0; such objects mark their full sizeX by sizeY
            // area in the collision map.
            if (~def.clipType != -1 && collision != null) {
               collision.setRegionFlags(x, def.hasDirectional, !def.isHollow, sizeX, (byte)83, y, sizeY);
            }

            return;
         }

         // Types 12 and up are placed as single-tile objects. Types 12, 14, 15, 16 and 17 on
         // planes above 0 with a non-zero actionFlag also set occlusion bit 4 when applyFlags is
         // on.
         if (~type <= -13) {
            AppHost model;
            build: {
               if (~def.idleSequence == 0 && def.overrideIds == null && def.variantIds == null && !def.isMultiPart) {
                  model = def.buildRenderable(contoured, type, applyFlags, centerX, 0, upperHeights, rotation, centerY, height, heights, null).renderable;
                  if (!debug) {
                     break build;
                  }
               }

               model = new Tallies(objectId, type, rotation, heightLevel, x, y, -1, def.visible, null);
            }

            ObjectPlacer.isSpaceFree(plane, x, y, height, 1, 1, model, 0, fullUid);
            if (applyFlags && ~type <= -13 && ~type >= -18 && ~type != -14 && ~plane < -1 && ~def.actionFlag != -1) {
               SlotOwners.occlusionFlags[plane][x][y] = BitOps.or(SlotOwners.occlusionFlags[plane][x][y], 4);
            }

            if (~def.clipType != -1 && collision != null) {
               collision.setRegionFlags(x, def.hasDirectional, !def.isHollow, sizeX, (byte)83, y, sizeY);
            }

            return;
         }

         // Type 0 is a straight wall on one tile edge; bitMasks[rotation] tells the wall placer
         // which edge.
         if (~type == -1) {
            AppHost model;
            build: {
               if (~def.idleSequence == 0 && def.overrideIds == null && def.variantIds == null && !def.isMultiPart) {
                  model = def.buildRenderable(contoured, 0, applyFlags, centerX, 0, upperHeights, rotation, centerY, height, heights, null).renderable;
                  if (!debug) {
                     break build;
                  }
               }

               model = new Tallies(objectId, 0, rotation, heightLevel, x, y, -1, def.visible, null);
            }

            WallPlacer.addWall(plane, x, y, height, model, null, MiscUtil.bitMasks[rotation], 0, fullUid);
            flags: {
               if (applyFlags) {
                  // Edge by rotation: 0 shades (x,y) and (x,y+1) and sets occlusion bit 1 on
                  // (x,y). 2 does the same on column x+1. 3 shades (x,y) and (x+1,y) and sets bit
                  // 2 on (x,y). 1 shades row y+1 and sets bit 2 on (x,y+1). Occlusion bits need
                  // actionFlag 1.
                  if (rotation == 0) {
                     if (def.isCastingShadow) {
                        SceneState.shadowIntensity[plane][x][y] = 50;
                        SceneState.shadowIntensity[plane][x][1 + y] = 50;
                     }

                     if (def.actionFlag != 1) {
                        break flags;
                     }

                     SlotOwners.occlusionFlags[plane][x][y] = BitOps.or(SlotOwners.occlusionFlags[plane][x][y], 1);
                     if (!debug) {
                        break flags;
                     }
                  }

                  if (rotation != 1) {
                     if (~rotation == -3) {
                        if (def.isCastingShadow) {
                           SceneState.shadowIntensity[plane][x - -1][y] = 50;
                           SceneState.shadowIntensity[plane][1 + x][y - -1] = 50;
                        }

                        if (def.actionFlag != 1) {
                           break flags;
                        }

                        SlotOwners.occlusionFlags[plane][x + 1][y] = BitOps.or(SlotOwners.occlusionFlags[plane][x + 1][y], 1);
                        if (!debug) {
                           break flags;
                        }
                     }

                     if (~rotation != -4) {
                        break flags;
                     }

                     if (def.isCastingShadow) {
                        SceneState.shadowIntensity[plane][x][y] = 50;
                        SceneState.shadowIntensity[plane][1 + x][y] = 50;
                     }

                     if (def.actionFlag != 1) {
                        break flags;
                     }

                     SlotOwners.occlusionFlags[plane][x][y] = BitOps.or(SlotOwners.occlusionFlags[plane][x][y], 2);
                     if (!debug) {
                        break flags;
                     }
                  }

                  // Reached for rotation 1 only; it shades the tiles along row y+1.
                  if (def.isCastingShadow) {
                     SceneState.shadowIntensity[plane][x][y + 1] = 50;
                     SceneState.shadowIntensity[plane][1 + x][1 + y] = 50;
                  }

                  if (~def.actionFlag == -2) {
                     SlotOwners.occlusionFlags[plane][x][y - -1] = BitOps.or(SlotOwners.occlusionFlags[plane][x][y - -1], 2);
                  }
               }
            }

            // sizeHint 16 is skipped as the default, and any other value is stored as the tile's
            // decoration offset for later wall decorations.
            if (def.clipType != 0 && collision != null) {
               collision.setWallFlags(y, x, (byte)72, !def.isHollow, def.hasDirectional, rotation, type);
            }

            if (def.sizeHint != 16) {
               Collator.setDecorOffset(plane, x, y, def.sizeHint);
            }

            return;
         }

         // Type 1 is a corner piece: cornerRotations picks its mask, and rotation 0 to 3 shades
         // (x,y+1), (x+1,y+1), (x+1,y) or (x,y).
         if (type == 1) {
            AppHost model;
            build: {
               if (~def.idleSequence == 0 && def.overrideIds == null && def.variantIds == null && !def.isMultiPart) {
                  model = def.buildRenderable(contoured, 1, applyFlags, centerX, 0, upperHeights, rotation, centerY, height, heights, null).renderable;
                  if (!debug) {
                     break build;
                  }
               }

               model = new Tallies(objectId, 1, rotation, heightLevel, x, y, -1, def.visible, null);
            }

            WallPlacer.addWall(plane, x, y, height, model, null, AnimUtil.cornerRotations[rotation], 0, fullUid);
            shadows: {
               if (def.isCastingShadow && applyFlags) {
                  if (~rotation == -1) {
                     SceneState.shadowIntensity[plane][x][1 + y] = 50;
                     if (!debug) {
                        break shadows;
                     }
                  }

                  if (rotation == 1) {
                     SceneState.shadowIntensity[plane][1 + x][1 + y] = 50;
                     if (!debug) {
                        break shadows;
                     }
                  }

                  if (~rotation != -3) {
                     if (~rotation == -4) {
                        SceneState.shadowIntensity[plane][x][y] = 50;
                        if (debug) {
                           SceneState.shadowIntensity[plane][1 + x][y] = 50;
                        }
                     }
                  } else {
                     SceneState.shadowIntensity[plane][1 + x][y] = 50;
                  }
               }
            }

            if (~def.clipType != -1 && collision != null) {
               collision.setWallFlags(y, x, (byte)78, !def.isHollow, def.hasDirectional, rotation, type);
            }

            return;
         }

         // Type 2 is an L-shaped wall made of two models: one with orientation rotation + 4 on
         // edge rotation, and one on the next edge clockwise.
         if (~type == -3) {
            // Addition binds before &, so this is (rotation + 1) & 3; rotation 3 wraps to 0.
            int nextRotation = 3 & 1 + rotation;
            AppHost model;
            AppHost secondModel;
            build: {
               if (def.idleSequence == -1 && def.overrideIds == null && def.variantIds == null && !def.isMultiPart) {
                  model = def.buildRenderable(contoured, 2, applyFlags, centerX, 0, upperHeights, 4 + rotation, centerY, height, heights, null).renderable;
                  secondModel = def.buildRenderable(contoured, 2, applyFlags, centerX, 0, upperHeights, nextRotation, centerY, height, heights, null).renderable;
                  if (!debug) {
                     break build;
                  }
               }

               model = new Tallies(objectId, 2, rotation + 4, heightLevel, x, y, -1, def.visible, null);
               secondModel = new Tallies(objectId, 2, nextRotation, heightLevel, x, y, -1, def.visible, null);
            }

            WallPlacer.addWall(plane, x, y, height, model, secondModel, MiscUtil.bitMasks[rotation], MiscUtil.bitMasks[nextRotation], fullUid);
            flags: {
               // With actionFlag 1 and applyFlags set, both covered edges get occlusion bits.
               // Rotation 0 sets (x,y) bit 1 and (x,y+1) bit 2. 1 sets (x,y+1) bit 2 and (x+1,y)
               // bit 1. 2 sets (x+1,y) bit 1 and (x,y) bit 2. 3 sets bits 1 and 2 on (x,y).
               if (~def.actionFlag == -2 && applyFlags) {
                  if (rotation != 0) {
                     if (~rotation != -2) {
                        if (~rotation == -3) {
                           SlotOwners.occlusionFlags[plane][x + 1][y] = BitOps.or(SlotOwners.occlusionFlags[plane][x + 1][y], 1);
                           SlotOwners.occlusionFlags[plane][x][y] = BitOps.or(SlotOwners.occlusionFlags[plane][x][y], 2);
                           if (!debug) {
                              break flags;
                           }
                        }

                        if (rotation != 3) {
                           break flags;
                        }

                        SlotOwners.occlusionFlags[plane][x][y] = BitOps.or(SlotOwners.occlusionFlags[plane][x][y], 2);
                        SlotOwners.occlusionFlags[plane][x][y] = BitOps.or(SlotOwners.occlusionFlags[plane][x][y], 1);
                        if (!debug) {
                           break flags;
                        }
                     }

                     SlotOwners.occlusionFlags[plane][x][1 + y] = BitOps.or(SlotOwners.occlusionFlags[plane][x][1 + y], 2);
                     SlotOwners.occlusionFlags[plane][x - -1][y] = BitOps.or(SlotOwners.occlusionFlags[plane][x - -1][y], 1);
                     if (!debug) {
                        break flags;
                     }
                  }

                  SlotOwners.occlusionFlags[plane][x][y] = BitOps.or(SlotOwners.occlusionFlags[plane][x][y], 1);
                  SlotOwners.occlusionFlags[plane][x][1 + y] = BitOps.or(SlotOwners.occlusionFlags[plane][x][1 + y], 2);
               }
            }

            if (~def.clipType != -1 && collision != null) {
               collision.setWallFlags(y, x, (byte)64, !def.isHollow, def.hasDirectional, rotation, type);
            }

            if (~def.sizeHint != -17) {
               Collator.setDecorOffset(plane, x, y, def.sizeHint);
            }

            return;
         }

         // Type 3 uses the corner masks like type 1 and shades the same single tile per rotation.
         if (~type == -4) {
            AppHost model;
            if (def.idleSequence != -1 || def.overrideIds != null || def.variantIds != null || def.isMultiPart) {
               model = new Tallies(objectId, 3, rotation, heightLevel, x, y, -1, def.visible, null);
               if (debug) {
                  model = def.buildRenderable(contoured, 3, applyFlags, centerX, 0, upperHeights, rotation, centerY, height, heights, null).renderable;
               }
            } else {
               model = def.buildRenderable(contoured, 3, applyFlags, centerX, 0, upperHeights, rotation, centerY, height, heights, null).renderable;
            }

            WallPlacer.addWall(plane, x, y, height, model, null, AnimUtil.cornerRotations[rotation], 0, fullUid);
            shadows: {
               if (def.isCastingShadow && applyFlags) {
                  if (rotation == 0) {
                     SceneState.shadowIntensity[plane][x][y - -1] = 50;
                     if (!debug) {
                        break shadows;
                     }
                  }

                  if (rotation != 1) {
                     if (~rotation != -3) {
                        if (rotation != 3) {
                           break shadows;
                        }

                        SceneState.shadowIntensity[plane][x][y] = 50;
                        if (!debug) {
                           break shadows;
                        }
                     }

                     SceneState.shadowIntensity[plane][x - -1][y] = 50;
                     if (debug) {
                        SceneState.shadowIntensity[plane][x + 1][y - -1] = 50;
                     }
                  } else {
                     SceneState.shadowIntensity[plane][x + 1][y - -1] = 50;
                  }
               }
            }

            if (~def.clipType != -1 && collision != null) {
               collision.setWallFlags(y, x, (byte)58, !def.isHollow, def.hasDirectional, rotation, type);
            }

            return;
         }

         // Type 9 is placed as a 1x1 object, yet its collision marks the full sizeX by sizeY
         // footprint, and it sets the decoration offset like a wall.
         if (~type == -10) {
            AppHost model;
            build: {
               if (def.idleSequence == -1 && def.overrideIds == null && def.variantIds == null && !def.isMultiPart) {
                  model = def.buildRenderable(contoured, type, applyFlags, centerX, 0, upperHeights, rotation, centerY, height, heights, null).renderable;
                  if (!debug) {
                     break build;
                  }
               }

               model = new Tallies(objectId, type, rotation, heightLevel, x, y, -1, def.visible, null);
            }

            ObjectPlacer.isSpaceFree(plane, x, y, height, 1, 1, model, 0, fullUid);
            if (~def.clipType != -1 && collision != null) {
               collision.setRegionFlags(x, def.hasDirectional, !def.isHollow, sizeX, (byte)83, y, sizeY);
            }

            if (def.sizeHint != 16) {
               Collator.setDecorOffset(plane, x, y, def.sizeHint);
            }

            return;
         }

         // Type 4 is a wall decoration on the edge picked by rotation, with no offset from the
         // wall.
         if (~type == -5) {
            AppHost model;
            if (~def.idleSequence != 0 || def.overrideIds != null || def.variantIds != null || def.isMultiPart) {
               model = new Tallies(objectId, 4, rotation, heightLevel, x, y, -1, def.visible, null);
               if (debug) {
                  model = def.buildRenderable(contoured, 4, applyFlags, centerX, 0, upperHeights, rotation, centerY, height, heights, null).renderable;
               }
            } else {
               model = def.buildRenderable(contoured, 4, applyFlags, centerX, 0, upperHeights, rotation, centerY, height, heights, null).renderable;
            }

            DecorPlacer.addDecoration(plane, x, y, height, model, null, MiscUtil.bitMasks[rotation], 0, 0, 0, fullUid);
            return;
         }

         // Type 5 is a wall decoration pushed out from the wall by offset: 16 by default, or the
         // sizeHint of the wall already on the tile when one is there.
         if (type == 5) {
            int offset = 16;
            // A zero hash means no wall on the tile (~h != -1L is h != 0); otherwise the wall's
            // object id is taken from its high 32 bits.
            long wallUid = WallLookup.getTileHash(plane, x, y);
            if (~wallUid != -1L) {
               offset = ObjectDefinitions.get(122, 0x7fffffff & (int)(wallUid >>> -388574240)).sizeHint;
            }

            AppHost model;
            if (def.idleSequence != -1 || def.overrideIds != null || def.variantIds != null || def.isMultiPart) {
               model = new Tallies(objectId, 4, rotation, heightLevel, x, y, -1, def.visible, null);
               if (debug) {
                  model = def.buildRenderable(contoured, 4, applyFlags, centerX, 0, upperHeights, rotation, centerY, height, heights, null).renderable;
               }
            } else {
               model = def.buildRenderable(contoured, 4, applyFlags, centerX, 0, upperHeights, rotation, centerY, height, heights, null).renderable;
            }

            // The offset is scaled by per-rotation factors from flagTable and dirTable for the X
            // and Y shifts.
            DecorPlacer.addDecoration(plane, x, y, height, model, null, MiscUtil.bitMasks[rotation], 0, offset * ChainNode.flagTable[rotation], InterfaceDefinition.dirTable[rotation] * offset, fullUid);
            return;
         }

         // Type 6 is a diagonal decoration with orientation rotation + 4, offset by 8 or half the
         // wall's sizeHint, placed with mask 256 and the raw rotation.
         if (~type == -7) {
            int offset = 8;
            long wallUid = WallLookup.getTileHash(plane, x, y);
            if (~wallUid != -1L) {
               offset = ObjectDefinitions.get(-42, (int)(wallUid >>> -905928288) & 0x7fffffff).sizeHint / 2;
            }

            AppHost model;
            if (def.idleSequence == -1 && def.overrideIds == null && def.variantIds == null && !def.isMultiPart) {
               model = def.buildRenderable(contoured, 4, applyFlags, centerX, 0, upperHeights, 4 + rotation, centerY, height, heights, null).renderable;
               if (!debug) {
                  DecorPlacer.addDecoration(plane, x, y, height, model, null, 256, rotation, LightingRenderer.signTable[rotation] * offset, ClientState.diagonalOffsetY[rotation] * offset, fullUid);
                  return;
               }
            }

            model = new Tallies(objectId, 4, 4 + rotation, heightLevel, x, y, -1, def.visible, null);
            DecorPlacer.addDecoration(plane, x, y, height, model, null, 256, rotation, LightingRenderer.signTable[rotation] * offset, ClientState.diagonalOffsetY[rotation] * offset, fullUid);
            return;
         }

         // Type 7 is a diagonal decoration turned half round: (rotation + 2) & 3, so rotation 1
         // gives 3 and orientation 7, with no offset.
         if (type == 7) {
            int diagonal = 3 & rotation + 2;
            AppHost model;
            if (def.idleSequence != -1 || def.overrideIds != null || def.variantIds != null || def.isMultiPart) {
               model = new Tallies(objectId, 4, diagonal - -4, heightLevel, x, y, -1, def.visible, null);
               if (debug) {
                  model = def.buildRenderable(contoured, 4, applyFlags, centerX, 0, upperHeights, diagonal - -4, centerY, height, heights, null).renderable;
               }
            } else {
               model = def.buildRenderable(contoured, 4, applyFlags, centerX, 0, upperHeights, diagonal - -4, centerY, height, heights, null).renderable;
            }

            DecorPlacer.addDecoration(plane, x, y, height, model, null, 256, diagonal, 0, 0, fullUid);
            return;
         }

         // Type 8 combines 6 and 7: one model at rotation + 4 and one at the opposite diagonal +
         // 4, both offset by the signTable and diagonalOffsetY factors.
         if (type == 8) {
            int offset = 8;
            long wallUid = WallLookup.getTileHash(plane, x, y);
            if (~wallUid != -1L) {
               offset = ObjectDefinitions.get(120, (int)(wallUid >>> 294122272) & 0x7fffffff).sizeHint / 2;
            }

            int diagonal = 3 & rotation - -2;
            AppHost model;
            AppHost secondModel;
            if (~def.idleSequence == 0 && def.overrideIds == null && def.variantIds == null && !def.isMultiPart) {
               model = def.buildRenderable(contoured, 4, applyFlags, centerX, 0, upperHeights, rotation + 4, centerY, height, heights, null).renderable;
               secondModel = def.buildRenderable(contoured, 4, applyFlags, centerX, 0, upperHeights, diagonal - -4, centerY, height, heights, null).renderable;
               if (!debug) {
                  DecorPlacer.addDecoration(plane, x, y, height, model, secondModel, 256, rotation, offset * LightingRenderer.signTable[rotation], ClientState.diagonalOffsetY[rotation] * offset, fullUid);
                  return;
               }
            }

            model = new Tallies(objectId, 4, 4 + rotation, heightLevel, x, y, -1, def.visible, null);
            secondModel = new Tallies(objectId, 4, 4 + diagonal, heightLevel, x, y, -1, def.visible, null);
            DecorPlacer.addDecoration(plane, x, y, height, model, secondModel, 256, rotation, offset * LightingRenderer.signTable[rotation], ClientState.diagonalOffsetY[rotation] * offset, fullUid);
            return;
         }

      } catch (RuntimeException e) {
         throw PacketBuffer.wrapException(e, "eh.G(" + flat + ',' + plane + ',' + rotation + ',' + y + ',' + applyFlags + ',' + x + ',' + guard + ',' + heightLevel + ',' + objectId + ',' + type + ',' + (collision != null ? "{...}" : "null") + ')');
      }
   }

   /**
    * Queues the sound, if any, for one animation frame. A range of 0 is queued straight to
    * ResourceCache only when playLocal. Other ranges need a non-zero effects volume and go into
    * parallel arrays at slot ObjectCache2.zeroCount, which then advances. The slot count is kept
    * under 50, and frames outside frameSounds are ignored.
    */
   static final void addSpriteMarker(Animation animation, byte guard, int frame, int x, boolean playLocal, int y) {
      try {
         spriteCalls++;
         if (ObjectCache2.zeroCount < 50) {
            if (animation != null && animation.frameSounds != null && frame < animation.frameSounds.length && animation.frameSounds[frame] != null) {
               int packed = animation.frameSounds[frame][0];
               // Masked shifts give the layout of the packed first entry: bits 0-4 are the range,
               // bits 5-7 the loop count, and the rest the sound id.
               int soundId = packed >> -1407786648;
               // ~len < -2 means len > 1. With several entries a random index is drawn, and an
               // index above 0 replaces the id with that entry as it stands, while index 0 keeps
               // the id taken from the packed first entry.
               if (~animation.frameSounds[frame].length < -2) {
                  int pick = (int)(Math.random() * (double)animation.frameSounds[frame].length);
                  if (pick > 0) {
                     soundId = animation.frameSounds[frame][pick];
                  }
               }

               int range = packed & 31;
               int loops = packed >> 294369381 & 7;
               if (range == 0) {
                  if (playLocal) {
                     ResourceCache.queueEntry(0, 0, loops, 255, soundId);
                  }

               } else {
                  // (guard - 75) / 51 is zero for guard 25 to 125, which throws
                  // ArithmeticException on this path, so callers with a non-zero range need a
                  // guard outside that span.
                  int check = 37 % ((guard - 75) / 51);
                  if (~BitOps.effectsVolume != -1) {
                     // World coordinates become tile indices at 128 units per tile after removing
                     // a half tile; x 640 gives (640 - 64) / 128 = 4.
                     int tileY = (y - 64) / 128;
                     int tileX = (x - 64) / 128;
                     // These arrays share one index, so every field of a sound is written at the
                     // same slot before the count moves on.
                     SceneRenderer4.tempIndices[ObjectCache2.zeroCount] = soundId;
                     DataTable2.soundLoops[ObjectCache2.zeroCount] = loops;
                     SlotOwners.soundDelays[ObjectCache2.zeroCount] = 0;
                     HslTable.soundEffects[ObjectCache2.zeroCount] = null;
                     PlayerState.strength[ObjectCache2.zeroCount] = 255;
                     // packs range, tile x and tile y into one position value
                     SoundPositions.values[ObjectCache2.zeroCount] = range + (tileX << -2005022616) + (tileY << -2007128272);
                     // Moving the count last means a partly written slot is never counted.
                     ++ObjectCache2.zeroCount;
                  }
               }
            }
         }
      } catch (RuntimeException e) {
         throw PacketBuffer.wrapException(e, "eh.B(" + (animation != null ? "{...}" : "null") + ',' + guard + ',' + frame + ',' + x + ',' + playLocal + ',' + y + ')');
      }
   }

   /**
    * Wraps one RegionObject so it can sit in the spawn list that updateEntities walks.
    */
   SceneBuilder(RegionObject object) {
      try {
         this.owner = object;
      } catch (RuntimeException e) {
         throw PacketBuffer.wrapException(e, "eh.<init>(" + (object != null ? "{...}" : "null") + ')');
      }
   }

   static {
      // Fourteen FrameSet slots, each null until filled elsewhere.
      planes = new FrameSet[14];

      // CRC-64 lookup table
      for(int index = 0; ~index > -257; ++index) {
         // Each byte value is run through 8 rounds of right-shift division, so the table works on
         // data least-significant bit first.
         long crc = (long)index;

         for(int bit = 0; bit < 8; ++bit) {
            // ~(crc & 1) == -2 tests that the low bit is 1; then the register shifts right by one
            // (the long shift masks to 1) and is XORed with the polynomial, otherwise it just
            // shifts.
            if (~(1L & crc) == -2L) {
               crc = crc >>> 1753378433 ^ 0xc96c5795d7870f42L;
            } else {
               crc >>>= 1;
            }
         }

         crcTable[index] = crc;
      }

   }
}
