/**
 * Decodes a table of per-slot ClientState2 records once, in the constructor, from an archive, and
 * decodes TileRenderer entries from a second archive on demand. Entries are cached in an
 * EntryCache keyed by slot index. buildModel and isLoaded both fetch an entry through loadEntry
 * and then hand it this provider and the fallback archive, which the entry uses to do the actual
 * work. The static helpers null out shared strings and caches, test for powers of two, and set
 * MenuActionHandler.lastAction from the local player's position. Most methods also bump a static
 * call counter.
 */
class ModelLoaderCache implements ModelProvider {
   static int rCallCount;
   static boolean ready = true;
   /**
    * Decoded entries keyed by slot index; filled only by loadEntry, which checks it before
    * touching the file archive.
    */
   private EntryCache archiveCache;
   /**
    * Never read here directly; it is only passed on to decoded entries in buildModel and isLoaded.
    */
   private ArchiveCache fallbackArchive;
   static int tCallCount;
   static int qValue;
   static int bCallCount;
   /**
    * Sized from the table header; a slot stays null unless its presence byte was 1, so getEntry
    * may return null.
    */
   private ClientState2[] entries;
   static int lookupCount;
   static String walkHereText;
   static String defaultAction;
   static int mode;
   static int resetOffset;
   static String scrollPrefix;
   static int lastValue;
   /**
    * Raw group bytes for slot i live in group i of this archive; loadEntry decodes them.
    */
   private ArchiveCache fileArchive;
   static int pCallCount;
   static int nCallCount;
   static int sCallCount;
   static int tValue;

   static {
      scrollPrefix = "scroll:";
      lastValue = -1;
      mode = 0;
      defaultAction = "Choose Option";
      resetOffset = 0;
      walkHereText = "Walk here";
      qValue = 0;
   }

   /**
    * Returns null unless expected is 1; otherwise it loads or reuses the entry for index and has
    * it build the pixel array, passing the slot's enabled flag from the decoded table.
    */
   public final int[] buildModel(int length, int size, boolean flag, float factor, int expected, int index) {
      try {
         TileRenderer entry;
         if(expected == 1) {
            ++rCallCount;
            entry = this.loadEntry(index, 4611);
            // A missing group yields null rather than an exception; a null table slot here raises
            // NullPointerException, which the catch wraps.
            return entry == null ? null : entry.buildPixelArray(size, false, this, factor, this.fallbackArchive, flag, this.entries[index].enabled, length);
         } else {
            return null;
         }
      } catch (RuntimeException ex) {
         throw PacketBuffer.wrapException(ex, "jf.R(" + length + ',' + size + ',' + flag + ',' + factor + ',' + expected + ',' + index + ')');
      }
   }

   /**
    * guard only steers the extra recursive call; the result depends on value alone.
    */
   static final boolean isPowerOfTwo(byte guard, int value) {
      try {
         ++pCallCount;
         if(guard < 67) {
            isPowerOfTwo((byte)-77, 12);
         }

         // value & -value keeps only the lowest set bit, so it equals value only when one bit is
         // set: 8 & -8 is 8 (true), 12 & -12 is 4 (false). Zero and Integer.MIN_VALUE also pass.
         return (value & -value) == value;
      } catch (RuntimeException ex) {
         throw PacketBuffer.wrapException(ex, "jf.P(" + guard + ',' + value + ')');
      }
   }

   /**
    * Cache first, archive second: a hit returns at once; a miss reads group index, decodes it and
    * caches it. Callers pass 4611, which skips the mode write and makes the insert argument 4611 -
    * 4561 = 50.
    */
   TileRenderer loadEntry(int index, int flags) {
      try {
         GameUiNode cached = this.archiveCache.find(index, 0);
         ++lookupCount;
         if(cached != null) {
            return (TileRenderer)cached;
         } else if(flags != 4611) {
            mode = -38;
         }

         // Null data is returned without caching, so a later call retries the archive.
         byte[] data = this.fileArchive.getGroupData(true, index);
         if(data == null) {
            return null;
         } else {
            TileRenderer entry = new TileRenderer(new PacketBuffer(data));
            this.archiveCache.insert(entry, index, flags - 4561);
            return entry;
         }
      } catch (RuntimeException ex) {
         throw PacketBuffer.wrapException(ex, "jf.K(" + index + ',' + flags + ')');
      }
   }

   /**
    * Despite its name it recomputes MenuActionHandler.lastAction: 1 when the player's tile lies
    * inside either of two boxes, except inside a third box where it is forced back to 0.
    */
   static final void clearStatics(byte guard) {
      try {
         ++sCallCount;
         // The divisor is zero, and the division throws ArithmeticException into the catch, when
         // 55 - guard lies in -59..59, that is for guard from -4 upward through 114.
         int ignored = 104 % ((55 - guard) / 60);
         MenuActionHandler.lastAction = 0;
         // Java uses only the low five bits of an int shift count, so both shifts here are by 7.
         // tileY adds TileRenderer.lastMode (minus a negative), while tileX adds WorldView.baseX.
         int tileY = (((MovingEntity)AppHost.localPlayer).worldY >> 1224419047) - -TileRenderer.lastMode;
         int tileX = WorldView.baseX + (((MovingEntity)AppHost.localPlayer).worldX >> 1243135591);
         if(tileY >= 3053 && tileY <= 3156 && tileX >= 3056 && tileX <= 3136) {
            MenuActionHandler.lastAction = 1;
         }

         // ~tileX <= -9493 means tileX >= 9492, so this box spans tileX 9492..9535 and tileY
         // 3072..3118.
         if(tileY >= 3072 && tileY <= 3118 && ~tileX <= -9493 && tileX <= 9535) {
            MenuActionHandler.lastAction = 1;
         }

         // ~lastAction == -2 means lastAction == 1; the bounds mean tileY 3139..3199 and tileX
         // 3008..3062. Example: tileX 3060 and tileY 3150 fall in the first box (1) and then here,
         // so the result is 0.
         if(~MenuActionHandler.lastAction == -2 && tileY >= 3139 && ~tileY >= -3200 && ~tileX <= -3009 && tileX <= 3062) {
            MenuActionHandler.lastAction = 0;
         }

      } catch (RuntimeException ex) {
         throw PacketBuffer.wrapException(ex, "jf.S(" + guard + ')');
      }
   }

   /**
    * A guard other than -14 also sets resetOffset to -39. The three shared references are dropped
    * so their objects can be rebuilt or collected.
    */
   static final void clearCaches(byte guard) {
      try {
         if(guard != -14) {
            resetOffset = -39;
         }

         UiState.backgroundImage = null;
         ++bCallCount;
         OnDemandLoader.fontMetrics = null;
         Modes.state = null;
      } catch (RuntimeException ex) {
         throw PacketBuffer.wrapException(ex, "jf.Q(" + guard + ')');
      }
   }

   /**
    * False whenever enabled is false, without touching the cache; otherwise it is true only if the
    * entry decodes and its own condition check, given this provider and the fallback archive,
    * succeeds.
    */
   public final boolean isLoaded(boolean enabled, int index) {
      try {
         ++nCallCount;
         if(!enabled) {
            return false;
         } else {
            TileRenderer entry = this.loadEntry(index, 4611);
            return entry != null && entry.checkConditions(this, -13722, this.fallbackArchive);
         }
      } catch (RuntimeException ex) {
         throw PacketBuffer.wrapException(ex, "jf.N(" + enabled + ',' + index + ')');
      }
   }

   public static void clearTexts(int guard) {
      try {
         // The divisor is zero, and the call throws into the catch, when guard + 56 lies in
         // -35..35, that is guard -91..-21.
         int ignored = -74 % ((guard + 56) / 36);
         walkHereText = null;
         scrollPrefix = null;
         defaultAction = null;
      } catch (RuntimeException ex) {
         throw PacketBuffer.wrapException(ex, "jf.O(" + guard + ')');
      }
   }

   /**
    * Plain array read: an index outside 0..count-1 throws and is wrapped, and an absent slot
    * returns null. Any guard other than 3139 also sets lastValue to 65.
    */
   public final ClientState2 getEntry(int index, int guard) {
      try {
         if(guard != 3139) {
            lastValue = 65;
         }

         ++tCallCount;
         return this.entries[index];
      } catch (RuntimeException ex) {
         throw PacketBuffer.wrapException(ex, "jf.T(" + index + ',' + guard + ')');
      }
   }

   /**
    * The table is stored column by column: after a slot count, each section holds one value per
    * present slot, in slot order. The sections must be read in exactly this order, since skipping
    * or reordering one shifts every later field.
    */
   ModelLoaderCache(ArchiveCache archive, ArchiveCache fileArchive, ArchiveCache fallbackArchive) {
      boolean debugFlag = client.debugFlag;
      this.archiveCache = new EntryCache(256);

      try {
         this.fileArchive = fileArchive;
         this.fallbackArchive = fallbackArchive;
         // Group 0, file 0 of the first archive holds the whole table.
         PacketBuffer buf = new PacketBuffer(archive.getEntryBytes((byte)81, 0, 0));
         // Slot count, also the length of the presence section that follows.
         int count = buf.readUShortAlt(-57);
         this.entries = new ClientState2[count];

         // With the client flag set, each pass runs its body once before the first bound check.
         int index = 0;
         boolean checkBound = !debugFlag;
         while(true) {
            if(checkBound && index >= count) {
               break;
            }
            // This section covers every slot, present or not; ~b == -2 means the byte is 1.
            // Example: three slots with bytes 1, 0, 1 create slots 0 and 2, and each later section
            // then reads two values.
            if(~buf.readUByte(-124) == -2) {
               this.entries[index] = new ClientState2();
            }
            ++index;
            checkBound = true;
         }

         index = 0;
         checkBound = !debugFlag;
         while(true) {
            if(checkBound && index >= count) {
               break;
            }
            if(this.entries[index] != null) {
               // A byte of 0 sets hidden; any other value clears it.
               this.entries[index].hidden = buf.readUByte(-73) == 0;
            }
            ++index;
            checkBound = true;
         }

         index = 0;
         checkBound = !debugFlag;
         while(true) {
            if(checkBound && index >= count) {
               break;
            }
            if(this.entries[index] != null) {
               this.entries[index].repeated = buf.readUByte(-101) == 1;
            }
            ++index;
            checkBound = true;
         }

         index = 0;
         checkBound = !debugFlag;
         while(true) {
            if(checkBound && index >= count) {
               break;
            }
            if(this.entries[index] != null) {
               // ~b == -2 means the byte is 1.
               this.entries[index].shaded = ~buf.readUByte(-118) == -2;
            }
            ++index;
            checkBound = true;
         }

         index = 0;
         checkBound = !debugFlag;
         while(true) {
            if(checkBound && index >= count) {
               break;
            }
            if(this.entries[index] != null) {
               // Read only to advance the position; the value is discarded, as in the skipped
               // sections below.
               buf.readUByte(-88);
            }
            ++index;
            checkBound = true;
         }

         index = 0;
         checkBound = !debugFlag;
         while(true) {
            if(checkBound && index >= count) {
               break;
            }
            if(this.entries[index] != null) {
               buf.readByte(16711680);
            }
            ++index;
            checkBound = true;
         }

         index = 0;
         checkBound = !debugFlag;
         while(true) {
            if(checkBound && index >= count) {
               break;
            }
            if(this.entries[index] != null) {
               buf.readByte(16711680);
            }
            ++index;
            checkBound = true;
         }

         index = 0;
         checkBound = !debugFlag;
         while(true) {
            if(checkBound && index >= count) {
               break;
            }
            if(this.entries[index] != null) {
               buf.readByte(16711680);
            }
            ++index;
            checkBound = true;
         }

         index = 0;
         checkBound = !debugFlag;
         while(true) {
            if(checkBound && index >= count) {
               break;
            }
            if(this.entries[index] != null) {
               buf.readByte(16711680);
            }
            ++index;
            checkBound = true;
         }

         index = 0;
         checkBound = !debugFlag;
         while(true) {
            if(checkBound && index >= count) {
               break;
            }
            if(this.entries[index] != null) {
               // The unsigned value is narrowed to short, so stored values above 32767 become
               // negative: 65535 is stored as -1.
               this.entries[index].shortValue = (short)buf.readUShortAlt(-116);
            }
            ++index;
            checkBound = true;
         }

         // The remaining sections are only present when the buffer still has data.
         if(buf.data.length > buf.position) {
            // Tables without this tail keep the defaults for enabled and the other late fields.
            index = 0;
            checkBound = !debugFlag;
            while(true) {
               if(checkBound && index >= count) {
                  break;
               }
               if(this.entries[index] != null) {
                  buf.readByte(16711680);
               }
               ++index;
               checkBound = true;
            }

            index = 0;
            checkBound = !debugFlag;
            while(true) {
               if(checkBound && index >= count) {
                  break;
               }
               if(this.entries[index] != null) {
                  buf.readByte(16711680);
               }
               ++index;
               checkBound = true;
            }

            index = 0;
            checkBound = !debugFlag;
            while(true) {
               if(checkBound && index >= count) {
                  break;
               }
               if(this.entries[index] != null) {
                  buf.readUByte(-83);
               }
               ++index;
               checkBound = true;
            }

            index = 0;
            checkBound = !debugFlag;
            while(true) {
               if(checkBound && index >= count) {
                  break;
               }
               if(this.entries[index] != null) {
                  // Only a byte of exactly 1 sets enabled; buildModel reads this flag.
                  this.entries[index].enabled = buf.readUByte(-90) == 1;
               }
               ++index;
               checkBound = true;
            }

            index = 0;
            checkBound = !debugFlag;
            while(true) {
               if(checkBound && index >= count) {
                  break;
               }
               if(this.entries[index] != null) {
                  buf.readByte(16711680);
               }
               ++index;
               checkBound = true;
            }

            index = 0;
            checkBound = !debugFlag;
            while(true) {
               if(checkBound && index >= count) {
                  break;
               }
               if(this.entries[index] != null) {
                  buf.readUByte(-93);
               }
               ++index;
               checkBound = true;
            }

            index = 0;
            checkBound = !debugFlag;
            while(true) {
               if(checkBound && index >= count) {
                  break;
               }
               if(this.entries[index] != null) {
                  buf.readUByte(-59);
               }
               ++index;
               checkBound = true;
            }

            index = 0;
            checkBound = !debugFlag;
            while(true) {
               if(checkBound && index >= count) {
                  break;
               }
               if(this.entries[index] != null) {
                  buf.readUByte(-100);
               }
               ++index;
               checkBound = true;
            }
         }
      } catch (RuntimeException ex) {
         // Archives are shown only as null or present, to keep the message short.
         throw PacketBuffer.wrapException(ex, "jf.<init>(" + (archive != null?"{...}":"null") + ',' + (fileArchive != null?"{...}":"null") + ',' + (fallbackArchive != null?"{...}":"null") + ')');
      }
   }
}
