/**
 * Moves the loaded scene area when its centre changes, and folds the tile planes of a column down
 * by one. shiftScene derives a tile delta from the old and new base coordinates, then subtracts it
 * from actor and NPC positions and path steps, the tileFlags grid, spawn-list nodes, the
 * destination and several view offsets. Along the way it drops out-of-area actors and relists the
 * rest in ArchiveCache.entryCounts for MapSyncHandler.readMapUpdate. collapseTileLayers moves
 * planes 1 to 3 of one column down, and flushBuffer writes a byte and a short into
 * ViewportManager.sceneCache.
 */
class SceneShifter {
   static int shiftCount;
   static int tickCount = 0;
   static boolean sceneReady = true;
   static int[] cachedIds;
   static BufferedSocketStream pendingScene;
   static int shiftDepth;

   static final void collapseTileLayers(int tileX, int tileY) {
      // The plane 0 tile is kept here because the loop overwrites it; it ends up linked below the
      // new plane 0 tile.
      GroundTile tile = Scene.tiles[0][tileX][tileY];

      for (int plane = 0; plane < 3; plane++) {
         GroundTile nextTile = Scene.tiles[plane][tileX][tileY] = Scene.tiles[plane + 1][tileX][tileY];
         if (nextTile != null) {
            // Each moved tile's id is lowered by one to match its new plane.
            nextTile.id--;

            for (int k = 0; k < nextTile.counter; k++) {
               ObjectDefData obj = nextTile.objectSlots[k];
               // Only objects whose two-bit uid field at bit 29 is 2, and that originate on this
               // tile, have pivotX lowered.
               if ((obj.uid >> 29 & 3L) == 2L && obj.modelId == tileX && obj.regionY == tileY) {
                  obj.pivotX--;
               }
            }
         }
      }

      // If plane 1 was empty, a new plane 0 tile is created so the old one can be linked.
      if (Scene.tiles[0][tileX][tileY] == null) {
         Scene.tiles[0][tileX][tileY] = new GroundTile(0, tileX, tileY);
      }

      Scene.tiles[0][tileX][tileY].nextNode = tile;
      // Plane 3 is left empty after the fold.
      Scene.tiles[3][tileX][tileY] = null;
   }

   static final void flushBuffer(int i) {
      try {
         shiftCount++;
         // Writes i as a byte, then MathUtil.packetOp as a short with i + 4326 as the other
         // argument.
         ViewportManager.sceneCache.writeByte(i, -136478397);
         Bzip2State.stateFlag++;
         ((PacketBuffer)ViewportManager.sceneCache).writeShort(MathUtil.packetOp, i + 4326);
      } catch (RuntimeException ex) {
         throw PacketBuffer.wrapException(ex, "ba.L(" + i + ')');
      }
   }

   public static void clearSceneState(byte b) {
      try {
         // Any value other than 94 also marks the scene not ready.
         if (b != 94) {
            sceneReady = false;
         }

         cachedIds = null;
         pendingScene = null;
      } catch (RuntimeException ex) {
         throw PacketBuffer.wrapException(ex, "ba.I(" + b + ')');
      }
   }

   static final void shiftScene(byte b, int level, int tileX, int tileY, int sceneY, int sceneX, boolean force, boolean keepObjects) {
      boolean debugFlag = client.debugFlag;

      try {
         shiftDepth++;
         // && binds tighter than ||, so a level change alone triggers a shift only while
         // TextureBuilder is not ready.
         if (force || sceneX != SceneLoader2.tickCount || sceneY != PlayerPosition.regionY || ClientState2.mode != level && !TextureBuilder.isReady(false)) {
            PlayerPosition.regionY = sceneY;
            ClientState2.mode = level;
            SceneLoader2.tickCount = sceneX;
            if (TextureBuilder.isReady(false)) {
               // Once the builder is ready the stored level is forced to 0.
               ClientState2.mode = 0;
            }

            if (!keepObjects) {
               ObjectDefinitionData.setGameMode(25, (byte)32);
               if (debugFlag) {
                  ObjectDefinitionData.setGameMode(28, (byte)32);
               }
            } else {
               ObjectDefinitionData.setGameMode(28, (byte)32);
            }

            LayerState.applyLayer(0, Animation.frameIndex, true);
            int prevX = WorldView.baseX;
            int prevY = ClipChecker.clipY;
            // Base coordinates are (scene - 6) * 8 tiles; e.g. sceneX 50 gives 352, and the deltas
            // below are differences of these.
            WorldView.baseX = (-6 + sceneX) * 8;
            ClipChecker.clipY = 8 * (-6 + sceneY);
            LevelState.chatRef = ModelRenderer.findReadyNode(SceneLoader2.tickCount * 8, PlayerPosition.regionY * 8, false);
            ObjectDefinitionData.currentBuffer = null;
            int deltaY = ClipChecker.clipY - prevY;
            int currentY = ClipChecker.clipY;
            int deltaX = WorldView.baseX + -prevX;
            int currentX = WorldView.baseX;
            if (!keepObjects) {
               // As the code pairs them, locationY and worldY take deltaX, while locationXArray
               // and worldX take deltaY, with world units 128 per tile.
               for (int index = 0; index < 32768; index++) {
                  MovingEntity entity = ActorTable.actors[index];
                  if (entity != null) {
                     for (int step = 0; step < 10; step++) {
                        entity.locationY[step] -= deltaX;
                        entity.locationXArray[step] -= deltaY;
                     }

                     entity.worldX -= 128 * deltaY;
                     entity.worldY -= deltaX * 128;
                  }
               }
            }

            // actors leaving the shifted area are dropped; the rest are listed again
            if (keepObjects || debugFlag) {
               MenuActionHandler.frameCounter = 0;

               for (int index = 0; index < 32768; index++) {
                  MovingEntity entity = ActorTable.actors[index];
                  if (entity != null) {
                     entity.worldX -= 128 * deltaY;
                     entity.worldY -= 128 * deltaX;
                     // ~w < -13185 means w > 13184, i.e. 103 * 128; e.g. deltaX 8 moves worldY 500
                     // to -524, so the actor is dropped.
                     if (entity.worldY < 0 || ~entity.worldY < -13185 || entity.worldX < 0 || ~entity.worldX < -13185) {
                        ActorTable.actors[index].setTarget((NpcDefinition)null, 7324);
                        ActorTable.actors[index] = null;
                        if (!debugFlag) {
                           continue;
                        }
                     }

                     for (int step = 0; step < 10; step++) {
                        entity.locationY[step] -= deltaX;
                        entity.locationXArray[step] -= deltaY;
                     }

                     // Surviving indices are relisted from the start of entryCounts, and
                     // MenuActionHandler.frameCounter ends as their count.
                     ArchiveCache.entryCounts[MenuActionHandler.frameCounter++] = index;
                  }
               }
            }

            // NPCs in all 2048 slots are shifted but never dropped.
            for (int index = 0; index < 2048; index++) {
               MovingEntity entity = NpcTable.npcs[index];
               if (entity != null) {
                  for (int step = 0; step < 10; step++) {
                     entity.locationY[step] -= deltaX;
                     entity.locationXArray[step] -= deltaY;
                  }

                  entity.worldX -= 128 * deltaY;
                  entity.worldY -= 128 * deltaX;
               }
            }

            SpareCounter.spareCount = level;
            int startX = 0;
            int startY = 0;
            int endX = 104;
            AppHost.localPlayer.updateAnimation(tileX, false, false, tileY);
            int endY = 104;
            int stepX = 1;
            // For a negative delta the axis runs 103 down to 0; e.g. deltaX -8 reads srcX = x - 8
            // below the column being written.
            if (deltaX < 0) {
               endX = -1;
               stepX = -1;
               startX = 103;
            }

            int stepY = 1;
            if (deltaY < 0) {
               stepY = -1;
               startY = 103;
               endY = -1;
            }

            int guard = -10 % ((-18 - b) / 60);

            // walk in the shift direction so source tiles are read before they are overwritten
            for (int x = startX; x != endX; x += stepX) {
               for (int y = startY; y != endY; y += stepY) {
                  // Source tile is the destination plus the delta.
                  int srcX = x - -deltaX;
                  int srcY = y - -deltaY;

                  for (int plane = 0; plane < 4; plane++) {
                     // ~srcY <= -1 means srcY >= 0 and ~srcX > -105 means srcX < 104; sources
                     // outside 0..103 leave the tile null.
                     if (srcX >= 0 && ~srcY <= -1 && ~srcX > -105 && srcY < 104) {
                        ClientState3.tileFlags[plane][x][y] = ClientState3.tileFlags[plane][srcX][srcY];
                        if (debugFlag) {
                           ClientState3.tileFlags[plane][x][y] = null;
                        }
                     } else {
                        ClientState3.tileFlags[plane][x][y] = null;
                     }
                  }
               }
            }

            // Spawn-list nodes are shifted the same way and unlinked when they fall outside
            // 0..103.
            Buffers buffer = (Buffers)PlayerName.spawnList.removeFirst(3);
            // in debug mode the first entry is processed without the end check
            boolean skipCheck = debugFlag;

            while (skipCheck || buffer != null) {
               skipCheck = false;
               buffer.tileX -= deltaY;
               buffer.tileY -= deltaX;
               if (~buffer.tileY > -1 || ~buffer.tileX > -1 || ~buffer.tileY <= -105 || buffer.tileX >= 104) {
                  ((ChainNode)buffer).unlink(93);
               }

               buffer = (Buffers)PlayerName.spawnList.takeNext((byte)7);
            }

            // A destination x of 0 means no destination, so it is not shifted.
            if (~Destination.x != -1) {
               Destination.x -= deltaX;
               Camera2.destY -= deltaY;
            }

            Selection.sentinelIndex = -1;
            if (!keepObjects) {
               NoiseMap.stateCode = 1;
            }

            // These view offsets are shifted only when keepObjects is set.
            if (keepObjects || debugFlag) {
               Layout.offsetX -= deltaY;
               IntNode.sumOffset -= 128 * deltaY;
               ObjectDefinitionData.tileTypeBase -= deltaX;
               GroundTile.spareCount -= deltaX;
               SoundManager.volume -= deltaY;
               Buffers.viewOffset -= deltaX * 128;
            }

            // Cached scene entries are released after every shift.
            SceneCounters.zeroCount = 0;
            SceneCacheReset.sceneCache.clearAllEntries(3);
            Ui.cache.release(3);
         }
      } catch (RuntimeException ex) {
         // The rethrown exception lists every argument.
         throw PacketBuffer.wrapException(
            ex,
            "ba.K("
               + b
               + ','
               + level
               + ','
               + tileX
               + ','
               + tileY
               + ','
               + sceneY
               + ','
               + sceneX
               + ','
               + force
               + ','
               + keepObjects
               + ')'
         );
      }
   }
}
