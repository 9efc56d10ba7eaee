/**
 * Static helpers for caches, pools and sprites. dispatch evicts a key from two caches, and
 * nextEntry hands out EntryPool slots in order, using KeyTable.nextEntryIndex. buildSprites
 * expands indexed pixel data through Archive2.colors into ARGB PixelSprites, using the same
 * per-sprite arrays as NodeCursor.buildStates. resetNodes clears an item's slots, and setContext
 * installs archives and a mixer. The static initializer fills experienceTable and creates
 * entityCache.
 */
final class RenderCache extends SceneShifter {
   static int reservedCount;
   static int setContextCalls;
   static int resetNodesCalls;
   static int reservedIndex;
   static int buildSpritesCalls;
   static int nextEntryCalls;
   static int dispatchCalls;
   /**
    * Holds 99 cumulative thresholds, filled by the static initializer.
    */
   static int[] experienceTable = new int[99];
   static EntityCache entityCache;
   static String greenPrefix;
   static Buffer2[] buffers;

   /**
    * Always evicts the key from the object cache. Only marker 48 also evicts it from the model
    * cache and counts the call.
    */
   static final void dispatch(byte marker, int key) {
      try {
         SceneLoader.objectCache.remove(key, (byte)106);
         if(marker == 48) {
            ++dispatchCalls;
            SceneLoader2.modelCache.remove(key, (byte)109);
         }

      } catch (RuntimeException ex) {
         throw PacketBuffer.wrapException(ex, "kh.E(" + marker + ',' + key + ')');
      }
   }

   /**
    * Returns the entry at KeyTable.nextEntryIndex and advances the index, or returns null without
    * advancing once the index reaches the array length. With length 3 and the index at 1, calls
    * give slot 1, then slot 2, then null. Passing true first consumes one entry through a
    * recursive call, so it skips a slot.
    */
   static final ModelCache nextEntry(boolean advance) {
      try {
         ++nextEntryCalls;
         if(advance) {
            nextEntry(false);
         }

         return ~EntryPool.entries.length < ~KeyTable.nextEntryIndex?EntryPool.entries[KeyTable.nextEntryIndex++]:null;
      } catch (RuntimeException ex) {
         throw PacketBuffer.wrapException(ex, "kh.A(" + advance + ')');
      }
   }

   /**
    * Starts at spriteCount rather than 0, so slots below it stay null. Each sprite gets
    * palette[index] * scratch[index] ARGB pixels.
    */
   static final PixelSprite[] buildSprites(int spriteCount) {
      boolean debugFlag = client.debugFlag;

      try {
         PixelSprite[] sprites = new PixelSprite[AssetLoader.phase];
         ++buildSpritesCalls;
         int index = spriteCount;
         // the bound is only checked before the first pass when the flag is off
         boolean checkBound = !debugFlag;

         nextSprite:
         while(true) {
            while(checkBound) {
               if(AssetLoader.phase <= index) {
                  ShadeRaster.resetReferences(0);
                  return sprites;
               }

               checkBound = false;
            }

            int pixelCount = SceneLoader2.palette[index] * RecordReader.scratch[index];
            byte[] rawPixels = SceneLoader.tileData[index];
            int[] argbPixels = new int[pixelCount];
            int colorIndex = 0;
            boolean checkPixel = !debugFlag;

            while(true) {
               while(checkPixel) {
                  if(pixelCount <= colorIndex) {
                     sprites[index] = new PixelSprite(Stream2.spriteContext, DefinitionLoader.recordCount, SceneRenderer7.cachedFlags[index], DebugCounters.spriteOffsetsY[index], RecordReader.scratch[index], SceneLoader2.palette[index], argbPixels);
                     ++index;
                     checkBound = true;
                     continue nextSprite;
                  }

                  checkPixel = false;
               }

               // Masking with 255 turns a signed byte such as -1 into 255, so palette indices 128
               // to 255 resolve correctly.
               argbPixels[colorIndex] = Archive2.colors[MathUtil.bitAnd(rawPixels[colorIndex], 255)];
               ++colorIndex;
               checkPixel = true;
            }
         }
      } catch (RuntimeException ex) {
         throw PacketBuffer.wrapException(ex, "kh.C(" + spriteCount + ')');
      }
   }

   /**
    * experienceTable is nulled whatever the argument, because it is also cleared unconditionally
    * below.
    */
   public static void clearTables(byte ignored) {
      try {
         if(ignored <= 29) {
            experienceTable = null;
         }

         buffers = null;
         entityCache = null;
         experienceTable = null;
         greenPrefix = null;
      } catch (RuntimeException ex) {
         throw PacketBuffer.wrapException(ex, "kh.D(" + ignored + ')');
      }
   }

   /**
    * Looks up the pool entry keyed by itemId and returns if there is none. Otherwise it sets every
    * id to -1 and every amount to 0.
    */
   static final void resetNodes(byte marker, int itemId) {
      boolean debugFlag = client.debugFlag;

      try {
         MathUtil item = (MathUtil)SoundManager.soundPool.findByKey((long)itemId, (byte)-115);
         ++resetNodesCalls;
         if(item == null) {
            return;
         }

         int i = 0;
         boolean checkBound = !debugFlag;

         while(true) {
            while(checkBound) {
               if(~item.ids.length >= ~i) {
                  // Runs only after the slots are cleared. (marker - 44) / 60 is 0 for markers -15
                  // through 103, so those markers throw ArithmeticException after the work is
                  // already done.
                  int guard = 22 / ((marker - 44) / 60);
                  return;
               }

               checkBound = false;
            }

            item.ids[i] = -1;
            item.amounts[i] = 0;
            ++i;
            checkBound = true;
         }
      } catch (RuntimeException ex) {
         throw PacketBuffer.wrapException(ex, "kh.B(" + marker + ',' + itemId + ')');
      }
   }

   /**
    * Installs the mixer and three archives in shared statics and always returns true. A dummy
    * above -80 also consumes one pool entry through nextEntry, which advances
    * KeyTable.nextEntryIndex.
    */
   static final boolean setContext(int dummy, ArchiveCache itemListArchive, ArchiveCache cachedArchive, SoundMixer mixer, ArchiveCache spriteCacheArchive) {
      try {
         ClipChecker.soundMixer = mixer;
         Gradient.cachedArchive = cachedArchive;
         if(dummy > -80) {
            nextEntry(false);
         }

         InterfaceDefinition.sharedArchive = spriteCacheArchive;
         ItemStack.itemList = itemListArchive;
         ++setContextCalls;
         return true;
      } catch (RuntimeException ex) {
         throw PacketBuffer.wrapException(ex, "kh.F(" + dummy + ',' + (itemListArchive != null?"{...}":"null") + ',' + (cachedArchive != null?"{...}":"null") + ',' + (mixer != null?"{...}":"null") + ',' + (spriteCacheArchive != null?"{...}":"null") + ')');
      }
   }

   static {
      // Each level adds (int)(level + 300 * 2^(level/7)) to a running sum, and the stored value is
      // the sum / 4. For level 1, (int)(1 + 331.2) = 332 gives 83. Level 2 adds 367, making 699,
      // which gives 174.
      int cumulative = 0;

      for(int i = 0; i < 99; ++i) {
         int level = i + 1;
         cumulative += (int)((double)level + 300.0D * Math.pow(2.0D, (double)level / 7.0D));
         experienceTable[i] = cumulative / 4;
      }

      greenPrefix = "green:";
      entityCache = new EntityCache(16);
   }
}
