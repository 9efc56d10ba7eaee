import com.brisavik.bot.hooks.ObjectDefinition;

import java.math.BigInteger;

final class ObjectDefData implements ObjectDefinition {
   static String[] nameCache = new String[100];
   int pivotX;
   int regionX;
   int widthIndex;
   static int setCount;
   static int createCount;
   int heightOffset;
   int regionY;
   static int returnCount;
   AppHost owner;
   int offsetX;
   int stride;
   int pivotY;
   int colorIndex;
   int rotation;
   static int indexCounter;
   int modelId;
   static BigInteger bigKey;
   long uid;
   static int[] positionCache = new int[64];
   static int resetFlag;

   static {
      bigKey = new BigInteger("58778699976184461502525193738213253649000149147835990136706041084440742975821");
   }

   static int lookupCount;
   static int[] tempBuffer = new int[128];

   /**
    * Returns the root component for var1, falling back to its parent when there is none. A var0
    * other than 128 also drops tempBuffer.
    */
   static final InterfaceDefinition resolveEntry(int var0, InterfaceDefinition var1) {
      try {
         if(var0 != 128) {
            tempBuffer = null;
         }

         ++lookupCount;
         InterfaceDefinition var2 = client.resolveRootComponent(var1);
         if(var2 == null) {
            var2 = var1.parent;
         }

         return var2;
      } catch (RuntimeException var3) {
         throw PacketBuffer.wrapException(var3, "wb.C(" + var0 + ',' + (var1 != null?"{...}":"null") + ')');
      }
   }

   static final int getDefaultState(int var0) {
      try {
         if(var0 != -30419) {
            getDefaultState(-71);
         }

         ++returnCount;
         return 2;
      } catch (RuntimeException var2) {
         throw PacketBuffer.wrapException(var2, "wb.E(" + var0 + ')');
      }
   }

   static final void setHandle(int var0, int var1) {
      try {
         // The integer division throws ArithmeticException when var0 lies in -115..-53, before the
         // counter or the font cache change.
         int var2 = -18 % ((var0 - -84) / 32);
         ++createCount;
         NodeList2.fontCache = (Chat)DrawCounter.lookup.get((long)var1, (byte)-115);
      } catch (RuntimeException var3) {
         throw PacketBuffer.wrapException(var3, "wb.A(" + var0 + ',' + var1 + ')');
      }
   }

   /**
    * bigKey is always cleared; the arrays are cleared only when var0 is 87.
    */
   public static void clearStatic(byte var0) {
      try {
         bigKey = null;
         if(var0 != 87) {
            return;
         }

         tempBuffer = null;
         positionCache = null;
         nameCache = null;
      } catch (RuntimeException var2) {
         throw PacketBuffer.wrapException(var2, "wb.D(" + var0 + ')');
      }
   }

   static final void processEntry(byte var0, int var1) {
      try {
         ++setCount;
         // Any var0 other than -127 drops bigKey.
         if(var0 != -127) {
            bigKey = null;
         }

         // Only indices that HslTable accepts reach the tileCache lookup.
         if(!HslTable.isValid(123, var1)) {
            return;
         }

         ResourceCache.updateEntities(-1, false, SceneCacheReset.tileCache[var1]);
      } catch (RuntimeException var3) {
         throw PacketBuffer.wrapException(var3, "wb.B(" + var0 + ',' + var1 + ')');
      }
   }

   public ObjectDefData() {
   }

   public final long getUID() {
      return this.uid;
   }
}
