import java.io.EOFException;
import java.io.IOException;

final class FileStore {
     /**
      * Sector file holding 520-byte sectors that are chained together, one chain per file. This
      * field is also the lock that every read and write synchronizes on.
      */
     private BufferedFile dataFile = null;
     /**
      * Index file with one 6-byte entry per file id, so the entry for id n starts at byte n*6.
      */
     private BufferedFile indexFile = null;
     /**
      * Largest file length that reads accept and writes allow. The constructor replaces this
      * default.
      */
     private int maxSize = 65000;
     /**
      * Written into byte 7 of each sector header as a single byte and compared with 255 & that
      * byte on reads and overwrites, so only ids from 0 to 255 round-trip.
      */
     private int storeId;

     static int mode = 0;
     /**
      * Looks up the file's index entry, then follows its sector chain, copying up to 512 payload
      * bytes from each sector into a buffer of the recorded size. It returns null when the index
      * is too short, the size or a sector number is out of range, a header disagrees with the
      * expected file id, part number or store id, or any IOException occurs.
      */
     final byte[] readFile(int guard, int fileId) {
          boolean debugFlag = client.debugFlag;

          try {
               ++readOps;
               synchronized(this.dataFile) {
                    // Any guard other than 512 calls reset with -59. That value is at most -6, so
                    // reset only clears instance and returns.
                    if(guard != 512) {
                         reset((byte)-59);
                    }

                    // The index must reach the end of this entry. For example, id 3 needs at least
                    // 24 bytes.
                    if(this.indexFile.length((byte)-73) < (long)(fileId * 6 - -6)) {
                         return null;
                    }

                    // index entry: 3-byte file size followed by 3-byte first sector
                    this.indexFile.seek((byte)17, fileId * 6);
                    this.indexFile.read(0, 0, 6, SoundMixer.scratchBuffer);
                    // Java uses only the low five bits of a shift distance, so these large
                    // distances act as byte shifts and the three bytes combine big-endian. The
                    // same holds for every such shift in this class.
                    int size = (SoundMixer.scratchBuffer[1] << 1055876712 & '\uff00') + ((SoundMixer.scratchBuffer[0] & 255) << -1165767312) - -(SoundMixer.scratchBuffer[2] & 255);
                    int sector = ((255 & SoundMixer.scratchBuffer[3]) << 756131280) - -(SoundMixer.scratchBuffer[4] << -435420216 & '\uff00') - -(SoundMixer.scratchBuffer[5] & 255);
                    // This is size >= 0 and size <= maxSize. A stored size of 0 passes and yields
                    // an empty array.
                    if(~size <= -1 && this.maxSize >= size) {
                         // The sector must be above 0 and no higher than the number of whole
                         // sectors. A 5200-byte data file allows sectors 1 to 10. Sector 0 is
                         // never valid because 0 marks the end of a chain.
                         if(~sector < -1 && sector <= this.dataFile.length((byte)-128) / 520L) {
                              byte[] data = new byte[size];
                              int part = 0;
                              int written = 0;

                              boolean readChunk = debugFlag;
                              // Each pass alternates between checking whether all bytes have been
                              // copied and reading the next sector. With the flag unset, the check
                              // runs first, so a size of 0 returns before any sector is read.
                              while(true) {
                                   if(readChunk) {
                                        // The chain ended, through a next pointer of 0, before
                                        // size bytes were copied.
                                        if(sector == 0) {
                                             return null;
                                        }

                                        // The remaining bytes are capped at one sector's payload.
                                        // A 1300-byte file reads chunks of 512, 512 and 276.
                                        int chunkLength = -written + size;
                                        if(chunkLength > 512) {
                                             chunkLength = 512;
                                        }

                                        // each 520-byte sector starts with an 8-byte header
                                        this.dataFile.seek((byte)116, 520 * sector);
                                        this.dataFile.read(0, 0, chunkLength - -8, SoundMixer.scratchBuffer);
                                        // Header layout: bytes 0–1 hold the file id, bytes 2–3 the
                                        // part number, bytes 4–6 the next sector and byte 7 the
                                        // store id.
                                        int headerFileId = ((255 & SoundMixer.scratchBuffer[0]) << -1518798776) - -(SoundMixer.scratchBuffer[1] & 255);
                                        int headerPart = (SoundMixer.scratchBuffer[3] & 255) + ((SoundMixer.scratchBuffer[2] << -137378360) & '\uff00');
                                        int nextSector = (SoundMixer.scratchBuffer[5] << 554010280 & '\uff00') + ((255 & SoundMixer.scratchBuffer[4]) << 1545049680) - -(SoundMixer.scratchBuffer[6] & 255);
                                        int headerStoreId = 255 & SoundMixer.scratchBuffer[7];
                                        // A mismatched id means this sector belongs to another
                                        // file, so the chain is not trusted.
                                        if(fileId != headerFileId) {
                                             return null;
                                        }

                                        // Both sides are complemented, so this is a plain
                                        // inequality. Parts must appear in order 0, 1, 2 and so
                                        // on.
                                        if(~part != ~headerPart) {
                                             return null;
                                        }

                                        if(~headerStoreId != ~this.storeId) {
                                             return null;
                                        }

                                        // Rejects a negative next sector or one past the last
                                        // whole sector. A next sector of 0 passes here and is
                                        // caught at the top of the following pass only if more
                                        // bytes are still needed.
                                        if(nextSector < 0 || ~(this.dataFile.length((byte)-63) / 520L) > ~((long)nextSector)) {
                                             return null;
                                        }

                                        int offset = 0;

                                        boolean copyByte = debugFlag;
                                        // Copies chunkLength payload bytes, which start after the
                                        // 8-byte header, into data at the running written offset.
                                        while(true) {
                                             if(copyByte) {
                                                  data[written++] = SoundMixer.scratchBuffer[offset + 8];
                                                  ++offset;
                                                  copyByte = false;
                                                  continue;
                                             }

                                             if(offset >= chunkLength) {
                                                  break;
                                             }

                                             copyByte = true;
                                        }

                                        // The part counter and the next sector advance together so
                                        // that the following header can be checked against them.
                                        ++part;
                                        sector = nextSector;
                                        readChunk = false;
                                        continue;
                                   }

                                   if(written >= size) {
                                        return data;
                                   }

                                   readChunk = true;
                              }
                         }

                         return null;
                    }

                    return null;
               }
          } catch (IOException ioException) {
               // Any I/O failure, including a short read at the end of the data file, is reported
               // as a missing file.
               return null;
          } catch (RuntimeException runtimeException) {
               throw PacketBuffer.wrapException(runtimeException, "wh.E(" + guard + ',' + fileId + ')');
          }
     }
	/**
	 * Flags and counters shared across the class. Each counter is incremented by the method it is
	 * named for.
	 */
	static boolean ready = true;
	static boolean enabled = true;
	static int initCount;
	static int lookupCount;
	static int pending = 0;
	static int flushCount;
	static int writeRequestCount;
	static int writeCount;
	static int readOps;
	static int resolveCount;
	static int toStringCount;
	/**
	 * Cleared to null by reset, and by getEntry when its guard is not 1545049680.
	 */
	static ClipRect instance = new ClipRect();
     /**
      * Forwards its arguments to Tallies.update along with the last index of SlotTable.slots, then
      * counts the call.
      */
     static final void flush(int first, boolean firstFlag, int second, int third, boolean secondFlag) {
          try {
               Tallies.update(third, first, (byte)-34, second, -1 + SlotTable.slots.length, secondFlag, firstFlag);
               ++flushCount;
          } catch (RuntimeException runtimeException) {
               throw PacketBuffer.wrapException(runtimeException, "wh.G(" + first + ',' + firstFlag + ',' + second + ',' + third + ',' + secondFlag + ')');
          }
     }

     /**
      * Writes data as a chain of sectors and rewrites the index entry. With exists set, it reuses
      * the file's current chain, checking each sector's header as it goes. Without exists, it
      * starts a new chain at the end of the data file. It returns false when the index entry or an
      * existing chain is unusable, and it runs under the dataFile lock.
      */
     private final boolean writeBlock(byte guard, int fileId, boolean exists, int length, byte[] data) {
          boolean debugFlag = client.debugFlag;

          try {
               ++writeCount;
               synchronized(this.dataFile) {
                    int sector;
                    locate: {
                         if(!exists) {
                              // new file: start at the sector past the end of the data file
                              sector = (int)((519L + this.dataFile.length((byte)-119)) / 520L);
                              if(sector != 0) {
                                   break locate;
                              }

                              // An empty data file would give sector 0, which means the end of a
                              // chain, so writing starts at 1.
                              sector = 1;
                              if(!debugFlag) {
                                   break locate;
                              }
                         }

                         // Overwriting needs an existing index entry that lies within the index
                         // file.
                         if(this.indexFile.length((byte)-63) < (long)(fileId * 6 - -6)) {
                              return false;
                         }

                         this.indexFile.seek((byte)104, 6 * fileId);
                         this.indexFile.read(0, 0, 6, SoundMixer.scratchBuffer);
                         sector = (255 & SoundMixer.scratchBuffer[5]) + ((255 & SoundMixer.scratchBuffer[3]) << -698607952) - -((255 & SoundMixer.scratchBuffer[4]) << 825614760);
                         // The first sector recorded in the index must be a real sector, or the
                         // overwrite is refused so that the caller can fall back to appending.
                         if(sector <= 0 || sector > this.dataFile.length((byte)-115) / 520L) {
                              return false;
                         }
                    }

                    // Builds the new index entry: bytes 0–2 hold the length and bytes 3–5 the
                    // first sector, both big-endian, matching what readFile parses.
                    SoundMixer.scratchBuffer[2] = (byte)length;
                    SoundMixer.scratchBuffer[3] = (byte)(sector >> -1249819888);
                    SoundMixer.scratchBuffer[0] = (byte)(length >> -2128220048);
                    SoundMixer.scratchBuffer[5] = (byte)sector;
                    // The result is not used afterward. A guard from -50 to 50 makes the divisor 0
                    // and throws ArithmeticException, which is wrapped and rethrown. The guards
                    // used here, -121 and -66, give divisors of -2 and -1.
                    int remainder = 83 % (guard / 51);
                    SoundMixer.scratchBuffer[4] = (byte)(sector >> 245003944);
                    SoundMixer.scratchBuffer[1] = (byte)(length >> 2064588680);
                    this.indexFile.seek((byte)-101, 6 * fileId);
                    int written = 0;
                    int part = 0;
                    // The index is written before any data sector. A length of 0 therefore updates
                    // only the index and returns true without touching the data file.
                    this.indexFile.write(SoundMixer.scratchBuffer, (byte)45, 6, 0);

                    boolean writeChunk = debugFlag;
                    while(true) {
                         if(writeChunk) {
                              int nextSector = 0;
                              // When overwriting, the old header supplies the next sector to reuse
                              // and is checked first, so that sectors owned by another file are
                              // never overwritten.
                              if(exists) {
                                   this.dataFile.seek((byte)20, sector * 520);

                                   try {
                                        this.dataFile.read(0, 0, 8, SoundMixer.scratchBuffer);
                                   } catch (EOFException eofException) {
                                        if(!debugFlag) {
                                             return true;
                                        }
                                   }

                                   nextSector = (SoundMixer.scratchBuffer[5] << 270313480 & '\uff00') + ((255 & SoundMixer.scratchBuffer[4]) << -721559088) - -(SoundMixer.scratchBuffer[6] & 255);
                                   int headerFileId = ((255 & SoundMixer.scratchBuffer[0]) << -2039459640) - -(SoundMixer.scratchBuffer[1] & 255);
                                   int headerStoreId = SoundMixer.scratchBuffer[7] & 255;
                                   int headerPart = (SoundMixer.scratchBuffer[2] << -2093464760 & '\uff00') + (SoundMixer.scratchBuffer[3] & 255);
                                   if(fileId != headerFileId || headerPart != part || headerStoreId != this.storeId) {
                                        return false;
                                   }

                                   if(~nextSector > -1 || ~((long)nextSector) < ~(this.dataFile.length((byte)-70) / 520L)) {
                                        return false;
                                   }
                              }

                              // The old chain ran out, or the file is new, so later sectors are
                              // appended. The next sector is the first one past the current end of
                              // the file, and it is bumped when it equals the sector about to be
                              // written. For example, with a 1040-byte data file and sector 2
                              // being appended, next becomes 3.
                              if(~nextSector == -1) {
                                   exists = false;
                                   nextSector = (int)((this.dataFile.length((byte)-88) - -519L) / 520L);
                                   if(nextSector == 0) {
                                        ++nextSector;
                                   }

                                   if(nextSector == sector) {
                                        ++nextSector;
                                   }
                              }

                              // Fills the 8-byte sector header in the same layout that readFile
                              // checks. Only the low 16 bits of fileId and part are kept.
                              SoundMixer.scratchBuffer[3] = (byte)part;
                              SoundMixer.scratchBuffer[1] = (byte)fileId;
                              SoundMixer.scratchBuffer[2] = (byte)(part >> 106557064);
                              ++part;
                              int chunkLength = -written + length;
                              if(chunkLength > 512) {
                                   chunkLength = 512;
                              }

                              SoundMixer.scratchBuffer[7] = (byte)this.storeId;
                              SoundMixer.scratchBuffer[0] = (byte)(fileId >> 1686283560);
                              // last chunk has no following sector
                              if(-written + length <= 512) {
                                   nextSector = 0;
                              }

                              SoundMixer.scratchBuffer[4] = (byte)(nextSector >> 1627890992);
                              SoundMixer.scratchBuffer[6] = (byte)nextSector;
                              SoundMixer.scratchBuffer[5] = (byte)(nextSector >> -1920360632);
                              this.dataFile.seek((byte)66, sector * 520);
                              // The seek has already targeted the current sector, so sector can
                              // move to the next one before the header and payload are written.
                              sector = nextSector;
                              this.dataFile.write(SoundMixer.scratchBuffer, (byte)45, 8, 0);
                              this.dataFile.write(data, (byte)45, chunkLength, written);
                              written += chunkLength;
                              writeChunk = false;
                              continue;
                         }

                         // This is written >= length. The loop stops once every byte has been
                         // stored.
                         if(~length >= ~written) {
                              return true;
                         }

                         writeChunk = true;
                    }
               }
          } catch (IOException ioException) {
               return false;
          } catch (RuntimeException runtimeException) {
               throw PacketBuffer.wrapException(runtimeException, "wh.H(" + guard + ',' + fileId + ',' + exists + ',' + length + ',' + (data != null?"{...}":"null") + ')');
          }
     }

     /**
      * Always clears instance. Guards above -5 also look up entry -98 through getEntry with guard
      * 94, which clears instance again and caches the result on a miss.
      */
     public static void reset(byte guard) {
          try {
               instance = null;
               if(guard <= -6) {
                    return;
               }

               getEntry(-98, 94);
          } catch (RuntimeException runtimeException) {
               throw PacketBuffer.wrapException(runtimeException, "wh.F(" + guard + ')');
          }
     }

     /**
      * Rejects lengths outside 0 to maxSize with IllegalArgumentException, which is wrapped like
      * any other RuntimeException. It then tries to overwrite the file's existing chain and, if
      * that fails, writes a fresh chain at the end of the data file.
      */
     final boolean write(byte[] data, int fileId, int guard, int length) {
          try {
               // Any guard other than 21101 first runs flush with fixed arguments.
               if(guard != 21101) {
                    flush(25, true, -5, 15, false);
               }

               ++writeRequestCount;
               synchronized(this.dataFile) {
                    if(length < 0 || ~this.maxSize > ~length) {
                         throw new IllegalArgumentException();
                    } else {
                         boolean written = this.writeBlock((byte)-121, fileId, true, length, data);
                         return written?written:this.writeBlock((byte)-66, fileId, false, length, data);
                    }
               }
          } catch (RuntimeException runtimeException) {
               throw PacketBuffer.wrapException(runtimeException, "wh.C(" + (data != null?"{...}":"null") + ',' + fileId + ',' + guard + ',' + length + ')');
          }
     }

     /**
      * Returns the frame set cached under id in SceneLoader2.modelCache. On a miss it opens it
      * from the primary resource archive with AssetLoader's index and caches a non-null result. A
      * null result is returned without being cached, so the next call for the same id tries the
      * archive again.
      */
     static final FrameSet getEntry(int id, int guard) {
          try {
               FrameSet texture = (FrameSet)SceneLoader2.modelCache.get((byte)97, id);
               ++lookupCount;
               if(texture != null) {
                    return texture;
               } else {
                    texture = ArchiveLoader.openArchive(id, ResourceArchives.primary, true, AssetLoader.indexFile, false);
                    if(guard != 1545049680) {
                         instance = null;
                    }

                    if(texture != null) {
                         // The second argument is guard minus 1545049732, which is -52 for the
                         // guard value that leaves instance untouched.
                         SceneLoader2.modelCache.put(id, guard - 1545049732, texture);
                    }

                    return texture;
               }
          } catch (RuntimeException runtimeException) {
               throw PacketBuffer.wrapException(runtimeException, "wh.A(" + id + ',' + guard + ')');
          }
     }
     public final String toString() {
          try {
               ++toStringCount;
               // For example, storeId 2 gives "Cache:2".
               return "Cache:" + this.storeId;
          } catch (RuntimeException runtimeException) {
               throw PacketBuffer.wrapException(runtimeException, "wh.toString(" + ')');
          }
     }

     /**
      * Resets the client's option statics to their defaults and picks a detail level from
      * available memory. It then opens the "runescape" file through the provider, waits for the
      * request, reads the whole file and decodes it as preferences. Any failure while opening or
      * reading is swallowed, so the defaults already set remain.
      */
     static final void loadArchive(int salt, ResourceProvider provider) {
		  boolean debugFlag = client.debugFlag;
          try {
               ++initCount;
               // Only the salt -29652 leaves mode unchanged. Any other value sets mode to 65.
               if(salt != -29652) {
                    mode = 65;
               }

               FileOnDisk file = null;
               StorageHandler.mode = 3;
               SettingsDefaults.apply(true, -21793);
               PathTask.sequence = 0;
               ready = true;
               ObjectDefinition2.enabled = true;
               EntryCache.cValue = 0;
               BitOps.level = 127;
               ModelLoaderCache.ready = true;
               ObjectDefinition2.versionCode = 2;
               WorldListLoader.ready = true;
               SceneLoader.enabled = true;
               CacheEntry2.loaded = true;
               SceneCacheReset.flagReady = true;
               NoiseMap.maxValue = 255;
               DisplayFlags.enabled = true;
               ScreenPacketHandler.pendingCount = 0;
               ScenePlayer.drawEnabled = true;
               SceneRenderer2.enabled = true;
               MapSyncHandler.enabled = true;
               UiLoader.defaultAlpha = 127;
               LayoutUtil.dialogState = 0;

               // This is megabytes < 96. Those systems get detail level 0, and the rest get level
               // 2.
               if(~MemoryInfo.megabytes > -97) {
                    DetailLevel.apply(0);
                    if(debugFlag) {
                         DetailLevel.apply(2);
                    }
               } else {
                    DetailLevel.apply(2);
               }

               GroundOptions.detailed = false;
               FogOptions.enabled = false;
               StereoOptions.enabled = false;
               RoofOptions.visible = true;
               BrightnessOptions.level = 0;
               SoundMixer.pendingFlag = 0;
               MusicOptions.volume = 0;

               try {
                    PendingRequest request = provider.openFile((byte)-120, "runescape");

                    // wait for the request to finish, then read the whole file
                    boolean checkStatus = !debugFlag;
                    while(true) {
                         if(checkStatus) {
                              // Status 0 means the request is still pending, so the loop sleeps
                              // and polls again. Status 1 means the file opened. Any other status
                              // gives up without reading.
                              if(~request.status != -1) {
                                   if(request.status == 1) {
                                        file = (FileOnDisk)request.result;
                                        int offset = 0;
                                        // The buffer is sized to the whole file, and the loop
                                        // below keeps reading until it is full, because a single
                                        // read may return fewer bytes.
                                        byte[] buffer = new byte[(int)file.length((byte)-121)];

                                        boolean checkDone = !debugFlag;
                                        while(true) {
                                             if(checkDone) {
                                                  if(buffer.length <= offset) {
                                                       Preferences.decode(new PacketBuffer(buffer), (byte)38);
                                                       break;
                                                  }

                                                  checkDone = false;
                                             } else {
                                                  int read = file.read(-offset + buffer.length, buffer, offset, salt ^ 0x73ab);
                                                  // A read returning -1 before the buffer fills means
                                                  // the file was shorter than reported. The
                                                  // IOException is caught below, and preferences are
                                                  // not decoded.
                                                  if(read == -1) {
                                                       throw new IOException("EOF");
                                                  }

                                                  offset += read;
                                                  checkDone = true;
                                             }
                                        }
                                   }

                                   break;
                              }

                              checkStatus = false;
                         } else {
                              TimeUtil.sleep(119, 1L);
                              checkStatus = true;
                         }
                    }
               } catch (Exception exception) {
                    // settings keep their defaults when the file can't be read
               }

               try {
                    // The opened file is closed whether or not decoding succeeded. Nothing needs
                    // closing when opening failed.
                    if(file == null) {
                         return;
                    }

                    file.close2(-49);
               } catch (Exception exception) {
                    return;
               }
          } catch (RuntimeException runtimeException) {
               throw PacketBuffer.wrapException(runtimeException, "wh.D(" + salt + ',' + (provider != null?"{...}":"null") + ')');
          }
     }

     /**
      * Chooses a head model id for the controller's NPC, first resolving any transform, which
      * returns -1 if the transform yields nothing. The choice depends on which animation field of
      * the entity's info equals its ownerIndex. A match on animationSetId gives headModelA. A
      * match on animationId, ambientLight, scaleY or ambientRange gives headModelC. A match on
      * flagsWord, modelScale, decorOffset or modelHeight gives secondaryColour. No match gives
      * secondaryHeadModel.
      */
     static final int resolveSlot(NpcController controller, boolean resetAfter) {
          boolean debugFlag = client.debugFlag;

          int slot;
          try {
               ++resolveCount;
               NpcDefinition definition = controller.targetNpc;
               if(definition.transformIds != null) {
                    definition = definition.getTransform(-8159);
                    if(definition == null) {
                         return -1;
                    }
               }

               slot = definition.secondaryHeadModel;
               ObjectDefinition3 info = ((MovingEntity)controller).lookupInfo(0);
               resolved: {
                    // Both sides are complemented, so this is a plain equality test on ownerIndex.
                    if(~((MovingEntity)controller).ownerIndex != ~info.animationSetId) {
                         if(~info.animationId == ~((MovingEntity)controller).ownerIndex || ~((MovingEntity)controller).ownerIndex == ~info.ambientLight || info.scaleY == ((MovingEntity)controller).ownerIndex || ~((MovingEntity)controller).ownerIndex == ~info.ambientRange) {
                              slot = definition.headModelC;
                              if(!debugFlag) {
                                   break resolved;
                              }
                         }

                         if(~info.flagsWord == ~((MovingEntity)controller).ownerIndex || ~info.modelScale == ~((MovingEntity)controller).ownerIndex || info.decorOffset == ((MovingEntity)controller).ownerIndex || info.modelHeight == ((MovingEntity)controller).ownerIndex) {
                              slot = definition.secondaryColour;
                              if(debugFlag) {
                                   slot = definition.headModelA;
                              }
                         }
                    } else {
                         slot = definition.headModelA;
                    }
               }

               // reset with 121 also performs the getEntry lookup, because 121 is above -5.
               if(resetAfter) {
                    reset((byte)121);
               }
          } catch (RuntimeException runtimeException) {
               throw PacketBuffer.wrapException(runtimeException, "wh.B(" + (controller != null?"{...}":"null") + ',' + resetAfter + ')');
          }

          return slot;
     }

     /**
      * Stores the two files, the size limit and the store id. Both files must be set before any
      * read or write, because the methods lock on dataFile and seek in indexFile.
      */
     FileStore(int storeId, BufferedFile dataFile, BufferedFile indexFile, int maxSize) {
          this.indexFile = null;
          try {
               this.dataFile = dataFile;
               this.maxSize = maxSize;
               this.storeId = storeId;
               this.indexFile = indexFile;
          } catch (RuntimeException runtimeException) {
               throw PacketBuffer.wrapException(runtimeException, "wh.<init>(" + storeId + ',' + (dataFile != null?"{...}":"null") + ',' + (indexFile != null?"{...}":"null") + ',' + maxSize + ')');
          }
     }
}
