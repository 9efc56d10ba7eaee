/**
 * Loads LocDefinition records and decodes a single-int record by opcode. loadDefinition first
 * checks RecordReader.cache; on a miss it reads bytes from SettingsLoader.sharedSource, decodes
 * them, pulls in linked definitions by recursive calls, applies a non-members override, and then
 * caches the result. setActiveWidgets installs the archive that loadDefinition reads from. decode
 * and reset both route through setActiveWidgets, which can trigger a load of its own.
 */
final class DefinitionLoader extends GameUiNode {
   int fieldValue = 0;
   static int reservedInt = 0;
   static int reservedCount = 0;
   static int reservedIndex;
   static int loadDefinitionCalls;
   static int setActiveWidgetsCalls;
   static int recordCount;
   static long reservedTime;
   static int reservedFlag = 1;
   static long[] longTable = new long[1000];
   static int readFieldCalls;
   static int decodeCalls;

   /**
    * Only opcode 2 stores anything: decode passes -3, and ~2 == -3, so the int is read into
    * fieldValue. Any other opcode reads nothing, so the next byte in the stream is taken as the
    * next opcode.
    */
   private final void readField(PacketBuffer buf, int dummy, int opcode) {
      try {
         ++readFieldCalls;
         if(dummy == ~opcode) {
            this.fieldValue = buf.readInt(dummy ^ 42);
         }

      } catch (RuntimeException ex) {
         throw PacketBuffer.wrapException(ex, "kg.E(" + (buf != null?"{...}":"null") + ',' + dummy + ',' + opcode + ')');
      }
   }

   /**
    * Nulls longTable. Any nonzero argument also clears both archive references, and because 13 is
    * nonzero, setActiveWidgets then goes on to call loadDefinition(82, -80).
    */
   public static void reset(int dummy) {
      try {
         longTable = null;
         if(dummy == 0) {
            return;
         }

         setActiveWidgets((ArchiveCache)null, (ArchiveCache)null, 13);
      } catch (RuntimeException ex) {
         throw PacketBuffer.wrapException(ex, "kg.C(" + dummy + ')');
      }
   }

   /**
    * Reads opcodes until the 0 terminator, passing each one to readField. The loop repeats only
    * while client.debugFlag is false; with the flag set, a single opcode is handled.
    */
   final void decode(PacketBuffer buf, boolean decrypt) {
      boolean debugFlag = client.debugFlag;

      try {
         ++decodeCalls;

         do {
            int opcode = buf.readUByte(-96);
            // ~opcode == -1 holds only when opcode is 0.
            if(~opcode == -1) {
               break;
            }

            this.readField(buf, -3, opcode);
         } while(!debugFlag);

         // -116 is nonzero, so this both nulls the archives and triggers the extra
         // loadDefinition(82, -80) inside setActiveWidgets.
         if(decrypt) {
            setActiveWidgets((ArchiveCache)null, (ArchiveCache)null, -116);
         }

      } catch (RuntimeException ex) {
         throw PacketBuffer.wrapException(ex, "kg.D(" + (buf != null?"{...}":"null") + ',' + decrypt + ')');
      }
   }

   /**
    * Returns the cached definition for id, or builds one. A missing archive entry still yields a
    * default definition with only modelKey set, and that definition is cached too.
    */
   static final LocDefinition loadDefinition(int id, int clientCode) {
      try {
         ++loadDefinitionCalls;
         LocDefinition cached = (LocDefinition)RecordReader.cache.get((byte)106, id);
         if(cached != null) {
            return cached;
         }

         // Both coordinates of the archive entry are derived from id, through ClipLeft.clampByte
         // and EntityUpdater.shiftRight.
         byte[] data = SettingsLoader.sharedSource.getEntryBytes((byte)118, ClipLeft.clampByte(-760058068, id), EntityUpdater.shiftRight(id, (byte)-126));
         cached = new LocDefinition();
         cached.modelKey = id;
         if(data != null) {
            cached.readFields((byte)69, new PacketBuffer(data));
         }

         cached.resetTintOffset((byte)127);
         // The test is minimapTexture != ~clientCode. With clientCode 0, the linked loads run
         // whenever minimapTexture != -1. The mapIcon load passes clientCode on, while the others
         // pass 0.
         if(clientCode != ~cached.minimapTexture) {
            cached.copyLighting(false, loadDefinition(cached.mapIcon, clientCode), loadDefinition(cached.minimapTexture, 0));
         }

         // 0 != ~contrast means contrast != -1.
         if(0 != ~cached.contrast) {
            cached.copyFields(loadDefinition(cached.scale, 0), 126, loadDefinition(cached.contrast, 0));
         }

         if(!PlayerName.membersWorld && cached.isSolid) {
            cached.actions = CacheEntry.indexedNames;
            cached.name = GameUiNode.membersLabel;
            cached.modelNames = Collator.defaultModelNames;
            cached.clipHeight = 0;
            cached.hasExtra = false;
         }

         // Stored only after the linked loads and the override, so the cache holds the definition
         // in its final form.
         RecordReader.cache.put(id, -46, cached);
         return cached;
      } catch (RuntimeException ex) {
         throw PacketBuffer.wrapException(ex, "kg.A(" + id + ',' + clientCode + ')');
      }
   }

   public DefinitionLoader() {}

   /**
    * Sets the two shared archive references. A zero argument stops there. Otherwise it loads id 82
    * with clientCode -80, whose linked check becomes minimapTexture != 79.
    */
   static final void setActiveWidgets(ArchiveCache archive, ArchiveCache mediaArchive, int dummy) {
      try {
         ++setActiveWidgetsCalls;
         SampleResampler.pendingRef = mediaArchive;
         SettingsLoader.sharedSource = archive;
         if(dummy == 0) {
            return;
         }

         loadDefinition(82, -80);
      } catch (RuntimeException ex) {
         throw PacketBuffer.wrapException(ex, "kg.B(" + (archive != null?"{...}":"null") + ',' + (mediaArchive != null?"{...}":"null") + ',' + dummy + ')');
      }
   }
}
