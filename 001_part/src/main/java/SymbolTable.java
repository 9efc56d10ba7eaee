import java.awt.Frame;

final class SymbolTable extends GameUiNode {
   static int applyCount2;
   static int loadCount;
   static int indexCount;
   int[] symbolCodes;
   static int clearCount;
   static int pendingCount;
   static int flagCount = 0;
   int[] nameCodes;
   static int decodeCount;
   char[] symbolChars;
   static int parseCount;
   static int randomOffset = (int)(17.0D * Math.random()) - 8;
   static Frame frame;
   char[] nameChars;
   static int lookupCount;
   static int tickCount4;
   static int storeCount;
   String label;

   static final void applySettings(int tickA, int tickB, int bonusA, DataStore extraSettings, boolean collectionFlag, int bonusB) {
      try {
         SettingsState.mode = 1;
         CollectionState.enabled = collectionFlag;
         ExtraSettings.settings = extraSettings;
         if(bonusA > 9) {
            TickSettings.tickA = tickA;
            TickState.tickB = tickB;
            ++applyCount2;
            TimerSettings.limit = 10000;
            ObjectLoader.tickCounter = bonusB;
         }
      } catch (RuntimeException e) {
         throw PacketBuffer.wrapException(e, "tg.B(" + tickA + ',' + tickB + ',' + bonusA + ',' + (extraSettings != null?"{...}":"null") + ',' + collectionFlag + ',' + bonusB + ')');
      }
   }

   static final void setPairs(DataStore playerPairs, DataStore customPairs, int unused) {
      try {
         PlayerPairs.playerPairs = playerPairs;
         if(unused != -14408) {
            clearFrame((byte)-15);
         }

         CustomPairs.customPairs = customPairs;
         ++storeCount;
      } catch (RuntimeException e) {
         throw PacketBuffer.wrapException(e, "tg.D(" + (playerPairs != null?"{...}":"null") + ',' + (customPairs != null?"{...}":"null") + ',' + unused + ')');
      }
   }

   final int lookupSymbolCode(char targetSymbol, byte mode) {
      // With the debug flag set, only the first bounds check is skipped
      boolean skipCheck = client.debugFlag;

      try {
         int buffer = 99 / ((mode - 21) / 32);
         ++indexCount;
         if(null == this.symbolCodes) {
            return -1;
         } else {
            int symbolIndex = 0;

            while(true) {
               if(skipCheck || symbolIndex < this.symbolCodes.length) {
                  if(this.symbolChars[symbolIndex] != targetSymbol) {
                     ++symbolIndex;
                     skipCheck = false;
                     continue;
                  }

                  return this.symbolCodes[symbolIndex];
               }

               return -1;
            }
         }
      } catch (RuntimeException e) {
         throw PacketBuffer.wrapException(e, "tg.F(" + targetSymbol + ',' + mode + ')');
      }
   }

   public static void clearFrame(byte cacheId) {
      try {
         if(cacheId >= -15) {
            frame = null;
         }

         frame = null;
      } catch (RuntimeException e) {
         throw PacketBuffer.wrapException(e, "tg.A(" + cacheId + ')');
      }
   }

   private final void readTable(PacketBuffer buffer, int index, byte mode) {
      boolean debugFlag = client.debugFlag;

      try {
         ++parseCount;
         if(index == 1) {
            this.label = buffer.readString((byte)86);
         }

         boolean readSymbols = index == 2;
         if(index == 3) {
            int nameCount = buffer.readUByte(-91);
            this.nameChars = new char[nameCount];
            this.nameCodes = new int[nameCount];

            boolean skipCheck = debugFlag;
            for(int nameIdx = 0; skipCheck || nameIdx < nameCount; ++nameIdx) {
               skipCheck = false;
               this.nameCodes[nameIdx] = buffer.readUShortAlt(-45);
               byte nameByte = buffer.readByte(mode + 16711613);
               this.nameChars[nameIdx] = nameByte == 0?'\u0000':CharDecoder.decode(nameByte, true);
            }

            // With the debug flag set, a name table is followed by a symbol table
            readSymbols = debugFlag;
         }

         if(readSymbols) {
            int symbolCount = buffer.readUByte(-126);
            this.symbolChars = new char[symbolCount];
            this.symbolCodes = new int[symbolCount];

            boolean skipCheck = debugFlag;
            for(int symbolIdx = 0; skipCheck || symbolIdx < symbolCount; ++symbolIdx) {
               skipCheck = false;
               this.symbolCodes[symbolIdx] = buffer.readUShortAlt(mode - 193);
               byte symbolByte = buffer.readByte(mode + 16711613);
               this.symbolChars[symbolIdx] = symbolByte != 0?CharDecoder.decode(symbolByte, true):'\u0000';
            }
         }

         if(mode != 67) {
            loadCachedEntry(-3, -128);
         }

      } catch (RuntimeException e) {
         throw PacketBuffer.wrapException(e, "tg.C(" + (buffer != null?"{...}":"null") + ',' + index + ',' + mode + ')');
      }
   }

   final int lookupNameCode(char lookupChar, int tableIdx) {
      // With the debug flag set, only the first bounds check is skipped
      boolean skipCheck = client.debugFlag;

      try {
         ++lookupCount;
         if(null == this.nameCodes) {
            return -1;
         } else {
            if(tableIdx != 3) {
               this.readTables((PacketBuffer)null, (byte)-93);
            }

            int codeIdx = 0;

            while(true) {
               if(!skipCheck && ~codeIdx <= ~this.nameCodes.length) {
                  return -1;
               }

               skipCheck = false;
               if(lookupChar == this.nameChars[codeIdx]) {
                  return this.nameCodes[codeIdx];
               }

               ++codeIdx;
            }
         }
      } catch (RuntimeException e) {
         throw PacketBuffer.wrapException(e, "tg.H(" + lookupChar + ',' + tableIdx + ')');
      }
   }

   final void transformCodes(int guard) {
      boolean debugFlag = client.debugFlag;

      try {
         if(null != this.nameCodes) {
            boolean skipCheck = debugFlag;
            for(int codeIdx = 0; skipCheck || codeIdx < this.nameCodes.length; ++codeIdx) {
               skipCheck = false;
               this.nameCodes[codeIdx] = BitUtil.combine(this.nameCodes[codeIdx], 32768);
            }
         }

         if(-22382 != guard) {
            this.nameChars = null;
         }

         if(null != this.symbolCodes) {
            boolean skipCheck = debugFlag;
            for(int codeIdx = 0; skipCheck || codeIdx < this.symbolCodes.length; ++codeIdx) {
               skipCheck = false;
               this.symbolCodes[codeIdx] = BitUtil.combine(this.symbolCodes[codeIdx], 32768);
            }
         }

         ++clearCount;
      } catch (RuntimeException e) {
         throw PacketBuffer.wrapException(e, "tg.I(" + guard + ')');
      }
   }

   final void readTables(PacketBuffer buffer, byte firstTableId) {
      boolean debugFlag = client.debugFlag;

      try {
         int test = 5 / ((-51 - firstTableId) / 44);

         int tableId;
         do {
            tableId = buffer.readUByte(-125);
            if(~tableId == -1) {
               break;
            }

            this.readTable(buffer, tableId, (byte)67);
         } while(!debugFlag);

         ++decodeCount;
      } catch (RuntimeException e) {
         throw PacketBuffer.wrapException(e, "tg.E(" + (buffer != null?"{...}":"null") + ',' + firstTableId + ')');
      }
   }

   static final ObjectLoader loadCachedEntry(int cacheKey, int unusedFlag) {
      try {
         ++loadCount;
         if(unusedFlag <= 115) {
            frame = null;
         }

         ObjectLoader cached = (ObjectLoader)LoaderCache.cache.get((byte)80, cacheKey);
         if(null != cached) {
            return cached;
         } else {
            byte[] rawData = ObjectData.source.getEntryBytes((byte)114, cacheKey, 34);
            ObjectLoader loader = new ObjectLoader();
            if(null != rawData) {
               loader.readRecords(new PacketBuffer(rawData), cacheKey, (byte)-21);
            }

            LoaderCache.cache.put(cacheKey, -59, loader);
            return loader;
         }
      } catch (RuntimeException e) {
         throw PacketBuffer.wrapException(e, "tg.G(" + cacheKey + ',' + unusedFlag + ')');
      }
   }

   public SymbolTable() {
   }

}
