/**
 * Walks every node of an LruCache, bucket by bucket. Each bucket is a sentinel whose previous
 * links form a ring back to itself. rewind restarts at bucket 0 and returns the first node, and
 * each later nextNode call returns the next node until the table is exhausted. The static helpers
 * build an IndexedSprite array from shared per-sprite arrays and write a fixed header into a
 * shared PacketBuffer.
 */
final class NodeCursor {
   private ChainNode cursor;
   private int bucketIndex = 0;
   private LruCache table;
   static int rewindCalls = 0;
   static int buildStatesCalls = 0;
   static DefinitionTable definitionTable = null;
   static String discardLabel = "Discard";
   static int nextNodeCalls = 0;
   static int writeHeaderCalls;
   static long reservedTime = 0L;

   /**
    * Stays in the current bucket while cursor has not returned to that bucket's sentinel.
    * Otherwise it scans forward to the first non-empty bucket. It returns null once bucketIndex
    * reaches table.size, and both arms of the final ternary are null.
    */
   final ChainNode nextNode(int dummy) {
      try {
         ++nextNodeCalls;
         // ~bucketIndex < -1 means bucketIndex > 0. Index 0 means no bucket has been entered yet.
         if(~this.bucketIndex < -1 && this.table.buckets[this.bucketIndex - 1] != this.cursor) {
            ChainNode current = this.cursor;
            this.cursor = current.previous;
            return current;
         } else {
            ChainNode candidate;
            do {
               // ~bucketIndex <= ~table.size means bucketIndex >= table.size.
               if(~this.bucketIndex <= ~this.table.size) {
                  return dummy > -47?null:null;
               }

               candidate = this.table.buckets[this.bucketIndex++].previous;
            } while(candidate == this.table.buckets[-1 + this.bucketIndex]);

            this.cursor = candidate.previous;
            return candidate;
         }
      } catch (RuntimeException ex) {
         throw PacketBuffer.wrapException(ex, "kj.A(" + dummy + ')');
      }
   }

   /**
    * Builds one IndexedSprite per index below AssetLoader.phase from parallel shared arrays, then
    * calls ShadeRaster.resetReferences(0). An argument below 38 returns null with nothing built.
    * With debugFlag set, the bound check is skipped before the first sprite only.
    */
   static final IndexedSprite[] buildStates(int dummy) {
      boolean debugFlag = client.debugFlag;

      try {
         ++buildStatesCalls;
         IndexedSprite[] sprites = new IndexedSprite[AssetLoader.phase];
         if(dummy < 38) {
            return null;
         } else {
            int index = 0;
            boolean loop = !debugFlag;

            while(true) {
               while(loop) {
                  if(~index <= ~AssetLoader.phase) {
                     ShadeRaster.resetReferences(0);
                     return sprites;
                  }

                  loop = false;
               }

               sprites[index] = new IndexedSprite(Stream2.spriteContext, DefinitionLoader.recordCount, SceneRenderer7.cachedFlags[index], DebugCounters.spriteOffsetsY[index], RecordReader.scratch[index], SceneLoader2.palette[index], SceneLoader.tileData[index], Archive2.colors);
               ++index;
               loop = true;
            }
         }
      } catch (RuntimeException ex) {
         throw PacketBuffer.wrapException(ex, "kj.E(" + dummy + ')');
      }
   }

   /**
    * Nulls the static table and label. A flags value below 49 also writes a header with fixed
    * arguments.
    */
   public static void clearLoader(int flags) {
      try {
         definitionTable = null;
         if(flags < 49) {
            writeHeader(70, -33, -63, 124, -43);
         }

         discardLabel = null;
      } catch (RuntimeException ex) {
         throw PacketBuffer.wrapException(ex, "kj.C(" + flags + ')');
      }
   }

   /**
    * Restarts at bucket 0 and returns the first node. The guard divides -40 by (marker + 46) / 53,
    * which is 0 for every marker from -98 through 6, so those markers throw ArithmeticException.
    */
   final ChainNode rewind(byte marker) {
      try {
         this.bucketIndex = 0;
         int guard = -40 % ((marker - -46) / 53);
         ++rewindCalls;
         return this.nextNode(-92);
      } catch (RuntimeException ex) {
         throw PacketBuffer.wrapException(ex, "kj.D(" + marker + ')');
      }
   }

   /**
    * The cursor keeps a reference to the table it walks; it does not copy it.
    */
   NodeCursor(LruCache bucketList) {
      try {
         this.table = bucketList;
      } catch (RuntimeException ex) {
         throw PacketBuffer.wrapException(ex, "kj.<init>(" + (bucketList != null?"{...}":"null") + ')');
      }
   }

   /**
    * Rewinds ViewportManager.sceneCache to position 0 and writes the byte 20, then p2Y and p2X as
    * bytes, then p1X and fadeDelay as shorts. It then stores p1Y and resets three counters. If
    * sceneCache is not a PacketBuffer, the casts throw ClassCastException, which is wrapped.
    */
   static final void writeHeader(int p1X, int p2X, int p1Y, int p2Y, int fadeDelay) {
      try {
         ++writeHeaderCalls;
         ((PacketBuffer)ViewportManager.sceneCache).position = 0;
         ((PacketBuffer)ViewportManager.sceneCache).writeByte(20, (byte)106);
         ((PacketBuffer)ViewportManager.sceneCache).writeByte(p2Y, (byte)118);
         ((PacketBuffer)ViewportManager.sceneCache).writeByte(p2X, (byte)-127);
         ((PacketBuffer)ViewportManager.sceneCache).writeShort(p1X, 4334);
         ((PacketBuffer)ViewportManager.sceneCache).writeShort(fadeDelay, p1Y + 4334);
         Canvas3.pendingY = p1Y;
         ModelCache2.tick = 1;
         DrawCounter.count = 0;
         ObjectCache2.sentinel = -3;
      } catch (RuntimeException ex) {
         throw PacketBuffer.wrapException(ex, "kj.B(" + p1X + ',' + p2X + ',' + p1Y + ',' + p2Y + ',' + fadeDelay + ')');
      }
   }
}
