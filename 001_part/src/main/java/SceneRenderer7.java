final class SceneRenderer7 extends GameUiNode {
   static int renderCount;
   static int tickCount5;
   static boolean pendingRefresh;
   static int loadCount = 0;
   static int[] cachedFlags;
   static int baseCount = 0;
   Projectile world;
   static int checkCount6;

   SceneRenderer7(Projectile var1) {
      try {
         this.world = var1;
      } catch (RuntimeException var3) {
         throw PacketBuffer.wrapException(var3, "wa.<init>(" + (var1 != null ? "{...}" : "null") + ')');
      }
   }

   /**
    * Leaves cachedFlags null whatever var0 is; the flag only repeats the same assignment.
    */
   public static void clearCache(boolean var0) {
      try {
         cachedFlags = null;
         if(var0) {
            cachedFlags = null;
         }
      } catch (RuntimeException var2) {
         throw PacketBuffer.wrapException(var2, "wa.C(" + var0 + ')');
      }
   }

   /**
    * Scales var0 by AudioConfig.volume and starts track var1 if it is not already playing. An id
    * of -1 stops all playback unless ObjectDefinitionImpl.ready is set. var1 is recorded as the
    * current track in every case.
    */
   static final void setHoverTarget(int var0, int var1, byte var2) {
      try {
         ++tickCount5;
         // Java keeps only the low five bits of an int shift count, so this is a right shift by 8.
         // For example, volume 128 with var0 200 gives 25600 >> 8 = 100.
         var0 = AudioConfig.volume * var0 >> -335263096;
         classify: {
            if(var1 == -1 && !ObjectDefinitionImpl.ready) {
               ResourceCache.resetState((byte)-88);
               if(!client.debugFlag) {
                  break classify;
               }
            }

            // A scaled volume of zero starts nothing, but the id is still stored below. A later
            // call with the same id then starts it only when AsyncWriter.isReady(-1) is false.
            if(var1 != -1 && (PlaybackState.currentTrack != var1 || !AsyncWriter.isReady(-1)) && var0 != 0 && !ObjectDefinitionImpl.ready) {
               GameUiNode.applyConfig(2, false, var1, var0, 0, false, MusicConfig.source);
            }
         }

         // Any var2 other than 87 marks a refresh as pending.
         if(var2 != 87) {
            pendingRefresh = true;
         }

         PlaybackState.currentTrack = var1;
      } catch (RuntimeException var4) {
         throw PacketBuffer.wrapException(var4, "wa.D(" + var0 + ',' + var1 + ',' + var2 + ')');
      }
   }

   /**
    * Packs the settings into one int. World mode is bits 0-2, high detail 3, particles 4, blending
    * 5, sound 6, hidden roofs 7, stretched 8, file store 9, anti-aliasing 10, size mode 11-12,
    * textures 13, scene cache 15, fog 16, brightness from 17, shadows 19, lighting 20, volume 21,
    * area volume 22, and quality from 23.
    */
   static final int getStateBits(byte var0) {
      try {
         ++checkCount6;
         if(var0 >= -37) {
            renderObjects(-51, -71, -55, -35, -68);
         }

         // The parts are joined with +, so brightness must stay below 4 to keep clear of bit 19.
         // Size mode 2 yields 2 << 11 = 0x1000.
         return ((AudioConfig.volume != 0?1:0) << 21) + ((LightingOptions.level != 0?1:0) << 20) + ((ShadowOptions.enabled?1:0) << 19) + ((TextureOptions.enabled?1:0) << 13) + (DisplaySettings.sizeMode << 11 & 0x1800) + ((FileStore.ready?1:0) << 9) + ((DisplaySettings.stretched?1:0) << 8) + ((SoundOptions.enabled?1:0) << 6) + ((ParticleOptions.enabled?1:0) << 4) + (World.mode & 7) + ((ModelLoader.enabled?1:0) << 3) + ((TerrainOptions.blending?1:0) << 5) + ((RoofOptions.hidden?1:0) << 7) + ((AntiAliasOptions.enabled?1:0) << 10) + ((SceneCacheReset.flagReady?1:0) << 15) + ((FogOptions.enabled?1:0) << 16) + (BrightnessOptions.level << 17) + ((AudioMixer.areaVolume != 0?1:0) << 22) + (QualitySettings.getLevel() << 23);
      } catch (RuntimeException var2) {
         throw PacketBuffer.wrapException(var2, "wa.E(" + var0 + ')');
      }
   }

   /**
    * Draws three entity lists in order. Pending entries are drawn as they are. Entries in the
    * other two lists are first classed by their current animation and given a bounding box of 64
    * units per tile of size.
    */
   static final void renderObjects(int var0, int var1, int var2, int var3, int var4) {
      boolean var5 = client.debugFlag;

      try {
         ++renderCount;
         SceneEntity var6 = (SceneEntity)EntityQueue.entities.removeFirst(3);
         // while debugFlag is set, each pass runs its body once before testing for the end of the list
         boolean var7 = var5;

         while(var7 || var6 != null) {
            var7 = false;
            SceneDrawer.drawEntity(var0, var3, var4, var6, (byte)-86, var1);
            var6 = (SceneEntity)EntityQueue.entities.takeNext((byte)7);
         }

         SceneEntity var8 = (SceneEntity)Config.entities.removeFirst(var2 ^ 3);
         var7 = var5;

         while(var7 || var8 != null) {
            var7 = false;
            int var9 = 1;
            // Movement state codes are 0 for standing, 2 for walking, 3 for running and 1 for any
            // other animation.
            ObjectDefinition3 var10 = ((MovingEntity)var8.npc).lookupInfo(var2);
            classify: {
               if(((MovingEntity)var8.npc).ownerIndex == var10.animationSetId) {
                  var9 = 0;
                  if(!var5) {
                     break classify;
                  }
               }

               if(((MovingEntity)var8.npc).ownerIndex != var10.animationId && ((MovingEntity)var8.npc).ownerIndex != var10.ambientLight && var10.scaleY != ((MovingEntity)var8.npc).ownerIndex && ((MovingEntity)var8.npc).ownerIndex != var10.ambientRange) {
                  if(var10.flagsWord == ((MovingEntity)var8.npc).ownerIndex || ((MovingEntity)var8.npc).ownerIndex == var10.modelScale || var10.decorOffset == ((MovingEntity)var8.npc).ownerIndex || ((MovingEntity)var8.npc).ownerIndex == var10.modelHeight) {
                     var9 = 3;
                     if(var5) {
                        var9 = 2;
                     }
                  }
               } else {
                  var9 = 2;
               }
            }

            // The frame is re-resolved only when the state changes. A new frame releases the
            // cached model so that it is rebuilt for that frame.
            if(var8.entityKind != var9) {
               int var11 = FileStore.resolveSlot(var8.npc, false);
               if(var8.currentId != var11) {
                  if(null != var8.renderable) {
                     PositionedDrawable.helper.remove(var8.renderable);
                     var8.renderable = null;
                  }

                  var8.currentId = var11;
               }

               var8.entityKind = var9;
            }

            var8.lastX = ((MovingEntity)var8.npc).worldY;
            // For example, worldY 3200 with size 2 gives maxY 3200 + 128 = 3328.
            var8.rotation = ((MovingEntity)var8.npc).worldY + 64 * ((MovingEntity)var8.npc).getOffset((byte)-107);
            var8.lastY = ((MovingEntity)var8.npc).worldX;
            var8.generation = ((MovingEntity)var8.npc).worldX + 64 * ((MovingEntity)var8.npc).getOffset((byte)-121);
            SceneDrawer.drawEntity(var0, var3, var4, var8, (byte)-62, var1);
            var8 = (SceneEntity)Config.entities.takeNext((byte)7);
         }

         SceneEntity var12 = (SceneEntity)Modes.entityEntries.firstNode((byte)-115);
         var7 = var5;

         while(var7 || var12 != null) {
            var7 = false;
            // This list always asks for the movement definition with 0, while the list above
            // passes var2.
            ObjectDefinition3 var13 = ((MovingEntity)var12.player).lookupInfo(0);
            int var14 = 1;
            classify: {
               if(var13.animationSetId != ((MovingEntity)var12.player).ownerIndex) {
                  if(((MovingEntity)var12.player).ownerIndex == var13.animationId || ((MovingEntity)var12.player).ownerIndex == var13.ambientLight || var13.scaleY == ((MovingEntity)var12.player).ownerIndex || ((MovingEntity)var12.player).ownerIndex == var13.ambientRange) {
                     var14 = 2;
                     if(!var5) {
                        break classify;
                     }
                  }

                  if(((MovingEntity)var12.player).ownerIndex == var13.flagsWord || ((MovingEntity)var12.player).ownerIndex == var13.modelScale || ((MovingEntity)var12.player).ownerIndex == var13.decorOffset || var13.modelHeight == ((MovingEntity)var12.player).ownerIndex) {
                     var14 = 3;
                     if(var5) {
                        var14 = 0;
                     }
                  }
               } else {
                  var14 = 0;
               }
            }

            if(var12.entityKind != var14) {
               int var15 = SceneUtil.pickEntityFrame((byte)-125, var12.player);
               if(var15 != var12.currentId) {
                  if(null != var12.renderable) {
                     PositionedDrawable.helper.remove(var12.renderable);
                     var12.renderable = null;
                  }

                  var12.currentId = var15;
               }

               var12.entityKind = var14;
            }

            var12.lastX = ((MovingEntity)var12.player).worldY;
            var12.rotation = ((MovingEntity)var12.player).worldY + 64 * var12.player.getOffset((byte)80);
            var12.lastY = ((MovingEntity)var12.player).worldX;
            var12.generation = ((MovingEntity)var12.player).worldX + 64 * var12.player.getOffset((byte)102);
            SceneDrawer.drawEntity(var0, var3, var4, var12, (byte)-107, var1);
            var12 = (SceneEntity)Modes.entityEntries.nextNode((byte)-13);
         }

         if(var2 != 0) {
            renderObjects(-69, 20, 25, -54, -2);
         }

      } catch (RuntimeException var16) {
         throw PacketBuffer.wrapException(var16, "wa.A(" + var0 + ',' + var1 + ',' + var2 + ',' + var3 + ',' + var4 + ')');
      }
   }

   /**
    * Only a var0 of 92 or more invalidates entry var1 and counts the load.
    */
   static final void flushEntry(byte var0, int var1) {
      try {
         if(var0 >= 92) {
            LightingRenderer.cache.invalidate(var1, (byte)64);
            ++loadCount;
         }
      } catch (RuntimeException var3) {
         throw PacketBuffer.wrapException(var3, "wa.B(" + var0 + ',' + var1 + ')');
      }
   }
}
