import com.brisavik.bot.hooks.Node;

class ChainNode implements Node {
   static int replaceCount;
   ChainNode previous;
   ChainNode next;
   long key;
   static int[] scratchBuffer;
   static int unlinkTotal;
   static int checkCount;
   static int gcCount;
   static int[] flagTable = new int[] {1, 0, -1, 0};
   static MenuManager[] entryPool = null;

   /**
    * When var0 is set, this appends header 6 and then a zero long to sceneCache. The cast requires
    * sceneCache to be a PacketBuffer at runtime.
    */
   static final void collectGarbage(boolean var0) {
      try {
         if(var0) {
            ViewportManager.sceneCache.writeByte(6, -136478397);
            ((PacketBuffer)ViewportManager.sceneCache).writeLong(0L, (byte)55);
            ++gcCount;
            ++Animation.updateCount;
         }
      } catch (RuntimeException var2) {
         throw PacketBuffer.wrapException(var2, "wd.GC(" + var0 + ')');
      }
   }

   /**
    * A null next marks the node as detached, so unlinking it again does nothing. A linked node
    * must also have a non-null previous.
    */
   final void unlink(int var1) {
      try {
         ++unlinkTotal;
         if(this.next != null) {
            this.next.previous = this.previous;
            // var1 must lie outside -11..79; inside that range this division by zero throws after
            // next.previous has already been changed.
            int var2 = -119 % ((var1 - 34) / 46);
            this.previous.next = this.next;
            this.previous = null;
            this.next = null;
         }

      } catch (RuntimeException var3) {
         throw PacketBuffer.wrapException(var3, "wd.HC(" + var1 + ')');
      }
   }

   /**
    * scratchBuffer is cleared whatever var0 is.
    */
   public static void clearTables(int var0) {
      try {
         if(var0 != 0) {
            scratchBuffer = null;
         }

         scratchBuffer = null;
         flagTable = null;
         entryPool = null;
      } catch (RuntimeException var2) {
         throw PacketBuffer.wrapException(var2, "wd.IC(" + var0 + ')');
      }
   }

   final boolean isLinked(int var1) {
      try {
         ++checkCount;
         if(this.next == null) {
            return false;
         }

         // Any var1 other than 15271 unlinks the node as a side effect, yet the method still
         // returns true.
         if(var1 != 15271) {
            this.unlink(-58);
         }

         return true;
      } catch (RuntimeException var3) {
         throw PacketBuffer.wrapException(var3, "wd.EC(" + var1 + ')');
      }
   }

   static final String replaceAll(String var0, boolean var1, String var2, String var3) {
      boolean var4 = client.debugFlag;

      try {
         ++replaceCount;
         int var5 = var2.indexOf(var0);
         // while debugFlag is set, the first replacement runs before the match is checked
         boolean var6 = var4;

         while(var6 || var5 != -1) {
            var6 = false;
            var2 = var2.substring(0, var5) + var3 + var2.substring(var0.length() + var5);
            // The search resumes past the inserted text, so a replacement that contains the
            // pattern is not rescanned. Replacing "a" with "aa" in "banana" gives "baanaanaa".
            var5 = var2.indexOf(var0, var3.length() + var5);
         }

         // A false var1 drops flagTable after the replacement.
         if(!var1) {
            flagTable = null;
         }

         return var2;
      } catch (RuntimeException var7) {
         throw var7;
      }
   }

   public ChainNode() {
   }

   public final long getID() {
      return this.key;
   }

   public final Node getNext() {
      return this.next;
   }

   public final Node getPrevious() {
      return this.previous;
   }
}
