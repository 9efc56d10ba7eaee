/**
 * Caches one archive's data in two layers: entryObjects holds each group's packed data as fetched
 * through archiveLoader, and entryData holds the files unpacked from it, indexed by group id and
 * then file id. The GroupData index is loaded lazily by ensureIndexLoaded, which also sizes both
 * arrays to its group count, so instance methods go through it before touching either array. Reads
 * follow one path: check the ids against index.groupSizes, unpack with decodeGroup, fetch the
 * packed group with decodeEntry if unpacking had nothing to work on, then unpack once more.
 * Name-based methods lowercase the name, hash it with Hit.hash and look the hash up in the index's
 * tables to get a group or file id. The static members are shared tables plus routines for
 * visibility flags, delayed tile updates and one-time viewport setup that use no instance state.
 */
final class ArchiveCache {

	/**
	 * Per-method call counters, each bumped inside the method of the same name; some methods bump
	 * theirs only after an early parameter check, so those count only calls that got past it.
	 */
	static int markVisibleEntriesCalls, hasFileCalls, getFileEntrySizeCalls, getFileDataCalls, getEntryPercentCalls,
			onEntryEvictedCalls, isEntryAvailableCalls, requestFileInGroupCalls, requestFileByNameCalls,
			getLoadPercentCalls, clearAllEntriesCalls, updateAnimationsCalls, resetBuffersCalls, getGroupDataCalls,
			isGroupLoadedCalls, ensureIndexLoadedCalls, getGroupCountCalls, isValidEntryCalls, unloadEntryCalls,
			resetViewportCalls, findFileIndexCalls, isIndexValidCalls, requestRecordCalls, 
			isEntryReadyCalls, getRevisionCalls, createIndexArrayCalls, getEntryBytesCalls, 
			readEntryCalls, getEntryDataCalls, decodeEntryCalls, isGroupCompleteCalls, decodeGroupCalls,
			requestFileCalls, getEntrySizeCalls;

	/**
	 * Set to 47 by getFileEntrySize whenever its second argument is non-zero.
	 */
	static int lastCode;
	/**
	 * Allocated with 32768 slots in the static initialiser and dropped by releaseResources.
	 */
	static int[] entryCounts;
	/**
	 * When set, unpacked files are stored as raw bytes instead of passing through
	 * TextureBuilder.decodeArchive, and getEntryData clears a file's slot once it has been read.
	 */
	private boolean discardAfterRead;
	/**
	 * When set, decodeGroup releases a group's packed data as soon as it has been decompressed, so
	 * a later unpack of that group has to fetch it again.
	 */
	private boolean keepEncoded;
	/** Archive loader to retrieve resources with. */
	private TrigTable archiveLoader; // Archive loader
	/** Meta-data containing archive information. */
	private GroupData index;
	/**
	 * Packed data per group id, filled by decodeEntry; a null slot means the group has not arrived
	 * from the loader yet.
	 */
	private Object[] entryObjects; // Objects
	/**
	 * Unpacked files per group id; each inner array has index.groupSizes[group] slots so file ids
	 * can index it directly.
	 */
	private Object[][] entryData; // Groups
	static byte[][][] tileData;
	static CacheBuffer cacheBuffer;
	static String cacheKeyPrefix;

	static {
		entryCounts = new int[32768];
		cacheBuffer = new CacheBuffer();
		cacheKeyPrefix = "flash1:";
	}

	/**
	 * Drops the references held by the static fields; in this class the only non-null assignments
	 * to entryCounts, cacheBuffer and cacheKeyPrefix are in the static initialiser.
	 */
	public static void releaseResources(int i) {
		try {
			entryCounts = null;
			cacheBuffer = null;
			if (i != -7186)
				tileData = null;
			tileData = null;
			cacheKeyPrefix = null;
		} catch (RuntimeException ex) {
			throw PacketBuffer.wrapException(ex, "jj.I(" + i + ')');
		}
	}

	/**
	 * Returns 0 for an invalid group, 100 once its packed data is held, and otherwise the loader's
	 * progress figure for that group.
	 */
	private final int getEntryPercent(int entryIndex, byte dummy) {
		try {
			getEntryPercentCalls++;
			if (!isIndexValid(entryIndex, 32768))
				return 0;
			// throws ArithmeticException on an unexpected dummy value
			int guard = -92 / ((28 - dummy) / 37);
			if (this.entryObjects[entryIndex] != null)
				return 100;

			return archiveLoader.getProgress(20354, entryIndex);
		} catch (RuntimeException ex) {
			throw PacketBuffer.wrapException(ex, "jj.Q(" + entryIndex + ',' + dummy + ')');
		}
	}

	/**
	 * Returns whether or not a file is loaded
	 */
	final boolean isEntryReady(int slot, int group) {
		// Returns whether the packed data of the group in slot is held, fetching it through
		// decodeEntry on a miss; the second argument must be 3408 for the plain check.
		try {
			if (group != 3408)
				requestFile(null, (byte) 82);
			isEntryReadyCalls++;
			// 3408 + 29360 = 32768, the value isIndexValid needs to leave cacheBuffer untouched.
			if (!isIndexValid(slot, group + 29360))
				return false;

			if (this.entryObjects[slot] != null)
				return true;

			decodeEntry(slot, (byte) -93);

			// decodeEntry may store null when the loader has nothing yet, so the slot is checked
			// again rather than assumed filled.
			return this.entryObjects[slot] != null;
		} catch (RuntimeException ex) {
			throw PacketBuffer.wrapException(ex, "jj.DA(" + slot + ',' + group + ')');
		}
	}

	/**
	 * Makes a request to load the desired group.
	 */
	private final void requestRecord(final int id, final byte dummy) {
		try {
			// throws ArithmeticException on an unexpected dummy value
			int guard = 48 / ((dummy + 81) / 44);
			requestRecordCalls++;
			archiveLoader.request(id, -104);
		} catch (RuntimeException ex) {
			throw PacketBuffer.wrapException(ex, "jj.P(" + id + ',' + dummy + ')');
		}
	}

	/**
	 * Frees only the unpacked files of one group; the packed data in entryObjects stays, so a
	 * later read can unpack again without refetching.
	 */
	final void unloadEntry(int idc, int id) {
		try {
			unloadEntryCalls++;
			if (idc != -3015)
				getGroupData(false, -30);
			if (!this.isIndexValid(id, 32768))
				return;
			if (this.entryData == null)
				return;
			this.entryData[id] = null;
		} catch (RuntimeException ex) {
			throw PacketBuffer.wrapException(ex, "jj.G(" + idc + ',' + id + ')');
		}
	}

	/**
	 * Returns the file ids of a group, or 0..n-1 when the index lists none.
	 */
	final int[] createIndexArray(int dummy, int idc) {
		try {
			if (dummy >= -113)
				this.keepEncoded = false;
			createIndexArrayCalls++;
			if (!this.isIndexValid(idc, 32768))
				return null;
			// When the index lists ids, the index's own array is returned, so a caller that writes
			// into it changes the index.
			int[] indices = this.index.groupDeltas[idc];
			if (null == indices) {
				// With no id list, ids run densely from 0; an itemCounts value of 3 gives {0, 1,
				// 2}.
				indices = new int[this.index.itemCounts[idc]];
				for (int k = 0; k < indices.length; ++k)
					indices[k] = k;
			}
			return indices;
		} catch (RuntimeException ex) {
			throw PacketBuffer.wrapException(ex, "jj.GA(" + dummy + ',' + idc + ')');
		}
	}

	/**
	 * Unpacks the stored data of a group into its files.
	 */
	private final boolean decodeGroup(int group, byte dummy, int[] key) {
		try {
			decodeGroupCalls++;
			// The caller's -6 plus 32774 gives 32768, so the check passes without touching
			// cacheBuffer.
			if (!this.isIndexValid(group, dummy + 32774))
				return false;
			// Unpacking needs the packed group from decodeEntry; returning false here tells
			// getEntryData and readEntry to fetch it and retry.
			if (this.entryObjects[group] == null)
				return false;
			int fileCount = this.index.itemCounts[group];
			int[] fileIds = this.index.groupDeltas[group];
			boolean complete = true;
			if (null == this.entryData[group])
				this.entryData[group] = new Object[this.index.groupSizes[group]];
			Object[] files = this.entryData[group];
			int k = 0;
			int fileId;
			// If every listed file is already unpacked the group is left alone; the first missing
			// file forces a full unpack.
			while (k < fileCount) {
				fileId = fileIds != null ? fileIds[k] : k;
				if (files[fileId] == null) {
					complete = false;
					break;
				}
				k++;
			}
			if (complete)
				return true;
			byte[] packed;
			// Only a non-null key with at least one non-zero word runs the buffer's XTEA routine
			// over the bytes before decompression.
			if (key != null && (-1 != ~key[0] || -1 != ~key[1] || key[2] != 0 || 0 != key[3])) {
				packed = EntityChecks.toByteArray(this.entryObjects[group], false, true);
				PacketBuffer buffer = new PacketBuffer(packed);
				buffer.encryptXtea(buffer.data.length, 5, 0, key);
			} else
				packed = EntityChecks.toByteArray(this.entryObjects[group], false, false);
			byte[] unpacked;
			try {
				if (dummy != -6)
					this.entryObjects = null;
				unpacked = Checks.decompress(-34, packed);
			} catch (RuntimeException ex) {
				throw PacketBuffer.wrapException(ex, "T3 - " + (key != null) + "," + group + "," + packed.length + ","
						+ PercentBuffer.readInto(true, packed.length, packed) + "," + PercentBuffer
						.readInto(true, -2 + packed.length, packed)
						+ "," + this.index.groupOffsets[group] + "," + this.index.checksum);
			}
			// Packed data is dropped after a successful decompress, so isEntryReady reports false
			// for this group afterwards.
			if (this.keepEncoded)
				this.entryObjects[group] = null;
			// A group of one file has no chunk table; the whole decompressed block is that file.
			if (fileCount <= 1) {
				int singleId = fileIds != null ? fileIds[0] : 0;
				if (this.discardAfterRead) {
					files[singleId] = unpacked;
					return true;
				}
				files[singleId] = TextureBuilder.decodeArchive(-15, unpacked, false);
				return true;
			}
			int[] fileSizes = new int[fileCount];
			int length = unpacked.length;
			--length;
			// The last byte gives the chunk count, and just before it sits a table of chunkCount
			// rows, each holding one 4-byte size per file.
			int chunkCount = unpacked[length] & 255;
			// For 2 files in 1 chunk and 20 bytes, length becomes 19 and the table starts at 19 -
			// 8 = 11, so bytes 0 to 10 are file data.
			int tableOffset = length - 4 * (fileCount * chunkCount);
			PacketBuffer table = new PacketBuffer(unpacked);
			table.position = tableOffset;

			int file;
			// First pass totals each file's size; sizes within a row are stored as running deltas,
			// so deltas 3 and 5 mean 3 bytes for file 0 and 8 for file 1.
			for (int chunk = 0; chunk < chunkCount; ++chunk) {
				int chunkSize = 0;
				for (file = 0; file < fileCount; ++file) {
					chunkSize += table.readInt((byte) 113);
					fileSizes[file] += chunkSize;
				}
			}

			byte[][] fileData = new byte[fileCount][];
			for (file = 0; file < fileCount; ++file) {
				fileData[file] = new byte[fileSizes[file]];
				// Sizes are reset to 0 so the array can serve as each file's write cursor in the
				// second pass.
				fileSizes[file] = 0;
			}
			// The table is read a second time from the same offset, because the first pass moved
			// the buffer position past it.
			table.position = tableOffset;
			int sourceOffset = 0;
			// Data bytes are laid out chunk by chunk and file by file in the same order as the
			// table, so one running source offset is enough.
			for (int chunk = 0; chunk < chunkCount; ++chunk) {
				int chunkSize = 0;
				for (file = 0; file < fileCount; ++file) {
					chunkSize += table.readInt((byte) 100);
					ArrayOps.copyBytes(unpacked, sourceOffset, fileData[file], fileSizes[file], chunkSize);
					sourceOffset += chunkSize;
					fileSizes[file] += chunkSize;
				}
			}
			for (file = 0; file < fileCount; ++file) {
				// Unpacked files are stored by their listed id, not by their position in the
				// group.
				int id = fileIds != null ? fileIds[file] : file;
				if (!this.discardAfterRead) {
					files[id] = TextureBuilder.decodeArchive(110, fileData[file], false);
				} else
					files[id] = fileData[file];
			}
			return true;
		} catch (RuntimeException ex) {
			throw PacketBuffer.wrapException(ex,
					"jj.A(" + group + ',' + dummy + ',' + (key != null ? "{...}" : "null") + ')');
		}
	}

	/**
	 * Flags each entry whose bounds overlap the given area.
	 */
	static final void markVisibleEntries(int left, int bottom, int right, int top, boolean bool) {
		// Works on the static parallel tables for the first Landscape.cursor entries and only ever
		// sets flags to true, never clears them.
		try {
			if (bool)
				cacheKeyPrefix = null;
			for (int i = 0; i < Landscape.cursor; i++) {
				// The two span pairs must overlap the given ranges: a span from 10 with extent 5
				// against a start of 12 and extent 4 passes, since 15 > 12 and 10 < 16.
				if (BoundsX.keyBuffer[i] - -TileMarker.cacheSlots[i] > top
						&& BoundsX.keyBuffer[i] < right + top && ~(WorldMapRenderer.scratch[i]
								+ ObjectDefinitionData.tempBuffer[i]) < ~bottom
						&& WorldMapRenderer.scratch[i] < left + bottom)
					EntityCache.flags[i] = true;
			}
			markVisibleEntriesCalls++;
		} catch (RuntimeException ex) {
			throw PacketBuffer.wrapException(ex,
					"jj.C(" + left + ',' + bottom + ',' + right + ',' + top + ',' + bool + ')');
		}
	}

	/**
	 * Asks whether a single file's data is available, treating the argument as a file id when the
	 * archive has one group and as a group id when that group holds one file.
	 */
	final boolean isGroupLoaded(byte dummy, int group) {
		try {
			isGroupLoadedCalls++;
			if (!this.ensureIndexLoaded((byte) 117))
				return false;
			// ~x == -2 holds exactly when x == 1, here when the index has a single group.
			if (-2 == ~this.index.groupSizes.length)
				return this.isEntryAvailable(group, (byte) -8, 0);
			if (!this.isIndexValid(group, 32768))
				return false;
			if (-2 == ~this.index.groupSizes[group])
				return this.isEntryAvailable(0, (byte) -37, group);
			// Groups with more slots than one are reported as loaded unless 31 was passed, which
			// ends in a thrown exception.
			if (dummy != 31)
				return true;
			throw new RuntimeException();
		} catch (RuntimeException ex) {
			throw PacketBuffer.wrapException(ex, "jj.M(" + dummy + ',' + group + ')');
		}
	}

	/**
	 * Valid means 0 <= i < groupSizes.length and groupSizes[i] != 0; a bad index throws instead of
	 * returning false while SpriteLoader3.ready is set.
	 */
	private final boolean isIndexValid(int i, int dummy) {
		try {
			isIndexValidCalls++;
			if (dummy != 32768)
				cacheBuffer = null;
			if (!this.ensureIndexLoaded((byte) -14))
				return false;
			// ~length >= ~i is the same test as i >= length.
			if (i < 0 || ~this.index.groupSizes.length >= ~i || -1 == ~this.index.groupSizes[i]) {
				if (SpriteLoader3.ready)
					throw new IllegalArgumentException(Integer.toString(i));
				return false;
			}
			return true;
		} catch (RuntimeException ex) {
			throw PacketBuffer.wrapException(ex, "jj.W(" + i + ',' + dummy + ')');
		}
	}

	/**
	 * Returns false until the loader can supply the index; once loaded, the index and both arrays
	 * stay for the object's lifetime.
	 */
	private final boolean ensureIndexLoaded(byte dummy) {
		try {
			ensureIndexLoadedCalls++;
			if (null == this.index) {
				this.index = archiveLoader.loadIndex(68);
				if (this.index == null)
					return false;
				// Both arrays are sized from groupCount here and nowhere else, so later ids are
				// bounded by this count.
				this.entryObjects = new Object[this.index.groupCount];
				this.entryData = new Object[this.index.groupCount][];
			}
			// throws ArithmeticException on an unexpected dummy value
			int guard = -111 % ((73 - dummy) / 37);
			return true;
		} catch (RuntimeException ex) {
			throw PacketBuffer.wrapException(ex, "jj.R(" + dummy + ')');
		}
	}

	/**
	 * Name lookup is case-insensitive because the name is lowercased before hashing.
	 */
	final boolean hasFile(byte dummy, String name) {
		try {
			hasFileCalls++;
			if (!this.ensureIndexLoaded((byte) -127))
				return false;
			if (dummy <= 113)
				cacheBuffer = null;
			name = name.toLowerCase();
			int hit = Hit.hash(name, true);
			// A negative result from the lookup means no group carries that name hash.
			int file = this.index.valueBuffer.lookup(30715, hit);
			if (file < 0)
				return false;
			return true;
		} catch (RuntimeException ex) {
			throw PacketBuffer.wrapException(ex, "jj.BA(" + dummy + ',' + (name != null ? "{...}" : "null") + ')');
		}
	}

	/**
	 * Replaces the group's packed slot with whatever the loader returns, which may be null while
	 * the data is still on its way.
	 */
	private final void decodeEntry(int i, byte dummy) {
		try {
			if (!this.keepEncoded) {
				this.entryObjects[i] = TextureBuilder.decodeArchive(109,
						this.archiveLoader.fetch(0, i), false);
			} else {
				// With keepEncoded the fetched value is stored without
				// TextureBuilder.decodeArchive, unless client.debugFlag is set.
				this.entryObjects[i] = this.archiveLoader.fetch(IntMath.combine(dummy, -93), i);
				if (client.debugFlag)
					this.entryObjects[i] = TextureBuilder.decodeArchive(109,
							this.archiveLoader.fetch(0, i), false);
			}
			// The counter is bumped only for -93, the value each caller in this class passes.
			if (dummy != -93)
				return;
			decodeEntryCalls++;
		} catch (RuntimeException ex) {
			throw PacketBuffer.wrapException(ex, "jj.V(" + i + ',' + dummy + ')');
		}
	}

	/**
	 * Loads and gets a specific file from a group.
	 */
	final byte[] getFileData(String string, String name, int dummy) {
		// Looks up the group by its name and then the file inside it by the first argument; both
		// names are lowercased first.
		try {
			getFileDataCalls++;
			if (!this.ensureIndexLoaded((byte) 123))
				return null;
			name = name.toLowerCase();
			string = string.toLowerCase();
			int hit = Hit.hash(name, true);
			int entryIndex = this.index.valueBuffer.lookup(30715, hit);
			if (!this.isIndexValid(entryIndex, 32768))
				return null;
			// Only an argument below -12 reaches the file lookup; anything else returns null after
			// validating the group.
			if (dummy < -12) {
				hit = Hit.hash(string, true);
				// File names hash into the group's own table in slotBuffers, separate from the
				// group-name table.
				int slotValue = this.index.slotBuffers[entryIndex].lookup(30715, hit);
				return this.getEntryBytes((byte) 87, slotValue, entryIndex);
			}

			return null;
		} catch (RuntimeException ex) {
			throw PacketBuffer.wrapException(ex, "jj.S(" + (string != null ? "{...}" : "null") + ','
					+ (name != null ? "{...}" : "null") + ',' + dummy + ')');
		}
	}

	/**
	 * Any first argument above 28 skips the findFileIndex call and goes straight to the read.
	 */
	final byte[] getEntryBytes(byte dummy, int file, int group) {
		try {
			getEntryBytesCalls++;
			if (dummy <= 28)
				findFileIndex(-25, null);
			// -124 is below -119, so getEntryData skips its hasFile call.
			return this.getEntryData(null, (byte) -124, file, group);
		} catch (RuntimeException ex) {
			throw PacketBuffer.wrapException(ex, "jj.E(" + dummy + ',' + file + ',' + group + ')');
		}
	}

	/**
	 * Loads every listed group from the given position on and returns whether all
	 * of them are present.
	 */
	final boolean isGroupComplete(final int name) {
		// Scans index.groupIds from the given position to the end, fetching every group not yet
		// held, and keeps going after a miss so each one gets requested.
		try {
			isGroupCompleteCalls++;
			if (!this.ensureIndexLoaded((byte) -47))
				return false;
			boolean crcPresent = true;
			for (int i = name; i < this.index.groupIds.length; i++) {
				int slot = this.index.groupIds[i];
				if (this.entryObjects[slot] == null) {
					decodeEntry(slot, (byte) -93);
					if (this.entryObjects[slot] == null)
						crcPresent = false;
				}
			}
			return crcPresent;
		} catch (RuntimeException ex) {
			throw PacketBuffer.wrapException(ex, "jj.KA(" + name + ')');
		}
	}

	/**
	 * Returns the slot count of a group, one more than its highest usable file id; any first
	 * argument other than -97 returns 61 at once.
	 */
	final int getEntrySize(byte dummy, int idc) {
		try {
			if (dummy != -97)
				return 61;
			getEntrySizeCalls++;
			if (!this.isIndexValid(idc, 32768))
				return 0;
			return this.index.groupSizes[idc];
		} catch (RuntimeException ex) {
			throw PacketBuffer.wrapException(ex, "jj.B(" + dummy + ',' + idc + ')');
		}
	}

	/**
	 * Like getEntryData with a null key, but the unpacked file is never cleared after reading.
	 */
	final byte[] readEntry(int file, int dummy, int groupIndex) {
		try {
			readEntryCalls++;
			// With 1 as the second argument, -2 ^ 1 = -1, the bound isValidEntry uses to reject
			// negative group ids.
			if (!this.isValidEntry(groupIndex, file, -2 ^ dummy))
				return null;
			// Unpack first; only when that finds no packed data is it fetched, and a second failed
			// unpack means not loaded yet.
			if (null == this.entryData[groupIndex] || null == this.entryData[groupIndex][file]) {
				if (!this.decodeGroup(groupIndex, (byte) -6, null)) {
					decodeEntry(groupIndex, (byte) -93);
					if (!this.decodeGroup(groupIndex, (byte) -6, null))
						return null;
				}
			}
			byte[] copy = EntityChecks.toByteArray(this.entryData[groupIndex][file], false, false);

			if (dummy != 1)
				isEntryReady(124, -123);
			return copy;
		} catch (RuntimeException ex) {
			throw PacketBuffer.wrapException(ex, "jj.D(" + file + ',' + dummy + ',' + groupIndex + ')');
		}
	}

	/**
	 * Counts a file as available once it is unpacked or once its group's packed data is held,
	 * fetching that data when missing.
	 */
	final boolean isEntryAvailable(int file, byte dummy, int groupIndex) {
		try {
			isEntryAvailableCalls++;
			if (!this.isValidEntry(groupIndex, file, -1))
				return false;
			if (null != this.entryData[groupIndex] && null != this.entryData[groupIndex][file])
				return true;
			// throws ArithmeticException on an unexpected dummy value
			int guard = -75 / ((-dummy + 34) / 33);
			if (this.entryObjects[groupIndex] != null)
				return true;
			decodeEntry(groupIndex, (byte) -93);
			return (this.entryObjects[groupIndex] != null);
		} catch (RuntimeException ex) {
			throw PacketBuffer.wrapException(ex, "jj.EA(" + file + ',' + dummy + ',' + groupIndex + ')');
		}
	}

	/**
	 * Resolves a group name and then a file name inside it, then reports whether that file's data
	 * can be served.
	 */
	final boolean requestFileInGroup(String file, String group, int offset) {
		try {
			requestFileInGroupCalls++;
			if (!this.ensureIndexLoaded((byte) 113))
				return false;
			if (offset >= -89)
				cacheBuffer = null;
			group = group.toLowerCase();
			file = file.toLowerCase();
			int hit = Hit.hash(group, true);
			int groupIndex = this.index.valueBuffer.lookup(30715, hit);
			if (!this.isIndexValid(groupIndex, 32768))
				return false;

			hit = Hit.hash(file, true);
			// File names hash into the group's own slotBuffers table.
			int fileIndex = this.index.slotBuffers[groupIndex].lookup(30715, hit);
			return this.isEntryAvailable(fileIndex, (byte) -103, groupIndex);
		} catch (RuntimeException ex) {
			throw PacketBuffer.wrapException(ex, "jj.U(" + (file != null ? "{...}" : "null") + ','
					+ (group != null ? "{...}" : "null") + ',' + offset + ')');
		}
	}

	/**
	 * Reports whether the named group's packed data is held, fetching it when missing.
	 */
	final boolean requestFile(String file, byte dummy) {
		try {
			requestFileCalls++;
			if (!this.ensureIndexLoaded((byte) 114))
				return false;
			// Any value of 99 or less also calls getRevision with -43, which turns keepEncoded
			// off.
			if (dummy <= 99)
				getRevision((byte) -43);
			file = file.toLowerCase();
			int hit = Hit.hash(file, true);
			int archiveIndex = this.index.valueBuffer.lookup(30715, hit);

			return isEntryReady(archiveIndex, 3408);
		} catch (RuntimeException ex) {
			throw PacketBuffer.wrapException(ex, "jj.O(" + (file != null ? "{...}" : "null") + ',' + dummy + ')');
		}
	}

	/**
	 * Requests that the group with the given name is loaded.
	 */
	final void requestFileByName(int idc, String name) {
		try {
			// Does nothing unless 0 is passed; the lookup constant is then 0 + 30715.
			if (idc != 0)
				return;
			requestFileByNameCalls++;
			if (!this.ensureIndexLoaded((byte) -96))
				return;

			name = name.toLowerCase();
			int hit = Hit.hash(name, true);
			int archiveIndex = this.index.valueBuffer.lookup(idc + 30715, hit);
			// The id goes to the loader without validation.
			requestRecord(archiveIndex, (byte) -127);
		} catch (RuntimeException ex) {
			throw PacketBuffer.wrapException(ex, "jj.J(" + idc + ',' + (name != null ? "{...}" : "null") + ')');
		}
	}

	final int findFileIndex(int idc, String file) {
		try {
			// Any first argument other than -24925 returns 46 without a lookup.
			if (idc != -24925)
				return 46;
			findFileIndexCalls++;
			if (!this.ensureIndexLoaded((byte) 28))
				return -1;
			file = file.toLowerCase();
			int hit = Hit.hash(file, true);
			int archiveIndex = this.index.valueBuffer.lookup(30715, hit);
			if (!this.isIndexValid(archiveIndex, 32768))
				return -1;
			return archiveIndex;
		} catch (RuntimeException ex) {
			throw PacketBuffer.wrapException(ex, "jj.K(" + idc + ',' + (file != null ? "{...}" : "null") + ')');
		}
	}

	/**
	 * Checks that the group and the file within it lie inside the index.
	 */
	private final boolean isValidEntry(int group, int slot, int dummy) {
		// Valid means group >= 0 (when -1 is passed), slot >= 0, group below groupSizes.length and
		// slot below groupSizes[group].
		try {
			isValidEntryCalls++;
			if (!this.ensureIndexLoaded((byte) 118))
				return false;
			// ~slot <= ~groupSizes[group] is the same test as slot >= groupSizes[group].
			if (~group > dummy || slot < 0 || group >= this.index.groupSizes.length
					|| ~slot <= ~this.index.groupSizes[group]) {

				if (SpriteLoader3.ready)
					throw new IllegalArgumentException(new StringBuilder().append(group).append(",").append(slot).toString());

				return false;
			}
			return true;
		} catch (RuntimeException ex) {
			throw PacketBuffer.wrapException(ex, "jj.F(" + group + ',' + slot + ',' + dummy + ')');
		}
	}

	/**
	 * Gets the data of a file in a group, unpacking the group with the given key
	 * when needed. Returns null while the data is not available.
	 */
	final byte[] getEntryData(int[] key, byte dummy, int file, int group) {
		// Only the first unpack of a group uses the key; later reads find the files already
		// unpacked.
		try {
			getEntryDataCalls++;
			if (!this.isValidEntry(group, file, -1))
				return null;

			if (null == this.entryData[group] || null == this.entryData[group][file]) {
				if (!this.decodeGroup(group, (byte) -6, key)) {
					decodeEntry(group, (byte) -93);
					if (!this.decodeGroup(group, (byte) -6, key))
						return null;
				}
			}
			if (dummy >= -119)
				hasFile((byte) 115, (String) null);

			byte[] data = EntityChecks.toByteArray(this.entryData[group][file], false, false);
			// When discardAfterRead is set the slot is cleared, and a one-slot group's whole array
			// goes too, so the next read must unpack again.
			if (this.discardAfterRead) {
				this.entryData[group][file] = null;
				if (this.index.groupSizes[group] == 1)
					this.entryData[group] = null;
			}

			return data;
		} catch (RuntimeException ex) {
			throw PacketBuffer.wrapException(ex, "jj.HA(" + (key != null ? "{...}" : "null") + ',' + dummy + ','
					+ file + ',' + group + ')');
		}
	}

	/**
	 * Resolves a single-file read the same way isGroupLoaded does, with one group or a one-slot
	 * group.
	 */
	final byte[] getGroupData(boolean dummy, int idc) {
		try {
			getGroupDataCalls++;
			if (!this.ensureIndexLoaded((byte) -41))
				return null;
			if (-2 == ~this.index.groupSizes.length)
				return this.getEntryBytes((byte) 87, idc, 0);

			if (!this.isIndexValid(idc, 32768))
				return null;
			if (-2 == ~this.index.groupSizes[idc])
				return this.getEntryBytes((byte) 82, 0, idc);

			if (!dummy)
				hasFile((byte) -8, (String) null);
			// For a group with more than one slot, the call ends in a thrown exception.
			throw new RuntimeException();
		} catch (RuntimeException ex) {
			throw PacketBuffer.wrapException(ex, "jj.H(" + dummy + ',' + idc + ')');
		}
	}

	/**
	 * Returns the load percentage of the group with that name, through getEntryPercent.
	 */
	final int getFileEntrySize(String name, int dumb) {
		try {
			if (dumb != 0)
				lastCode = 47;
			getFileEntrySizeCalls++;
			if (!this.ensureIndexLoaded((byte) 5))
				return 0;
			name = name.toLowerCase();
			int hit = Hit.hash(name, true);
			int archiveIndex = this.index.valueBuffer.lookup(30715, hit);
			return getEntryPercent(archiveIndex, (byte) 110);
		} catch (RuntimeException ex) {
			throw PacketBuffer.wrapException(ex, "jj.FA(" + (name != null ? "{...}" : "null") + ',' + dumb + ')');
		}
	}

	/**
	 * Returns the number of groups in the index, or -1 while the index is not available; 121 or
	 * less also clears tileData.
	 */
	final int getGroupCount(int starting) {
		try {
			getGroupCountCalls++;
			if (!this.ensureIndexLoaded((byte) 111))
				return -1;
			if (starting <= 121)
				tileData = null;
			return this.index.groupSizes.length;
		} catch (RuntimeException ex) {
			throw PacketBuffer.wrapException(ex, "jj.N(" + starting + ')');
		}
	}

	/**
	 * Drops every unpacked file but keeps the packed data; anything other than -5528 first calls
	 * getEntrySize.
	 */
	final void clearAllEntries(int dummy) {
		try {
			clearAllEntriesCalls++;
			if (dummy != -5528)
				getEntrySize((byte) 101, 77);
			if (entryData != null) {
				for (int group = 0; group < this.entryData.length; ++group)
					this.entryData[group] = null;
			}
		} catch (RuntimeException ex) {
			throw PacketBuffer.wrapException(ex, "jj.AA(" + dummy + ')');
		}
	}

	final int getLoadPercent(int dummy) {
		try {
			getLoadPercentCalls++;
			if (!this.ensureIndexLoaded((byte) 21))
				return 0;
			int total = 0;
			int loaded = 0;
			// Both tests compare complements, so they mean group < length and itemCounts[group] >
			// 0; groups with no files are skipped.
			for (int group = 0; ~group > ~this.entryObjects.length; ++group) {
				if (~this.index.itemCounts[group] < -1) {
					loaded += this.getEntryPercent(group, (byte) -33);
					total += 100;
				}
			}
			// An archive whose groups all list no files counts as fully loaded.
			if (total == 0)
				return 100;
			// throws ArithmeticException on an unexpected dummy value
			int guard = 118 % ((-59 + dummy) / 40);
			// Three groups at 100, 50 and 0 give 150 of 300, so 50 percent.
			return 100 * loaded / total;
		} catch (RuntimeException ex) {
			throw PacketBuffer.wrapException(ex, "jj.JA(" + dummy + ')');
		}
	}

	final void resetBuffers(boolean flush_index, boolean clear_hashes, int f) {
		try {
			resetBuffersCalls++;
			// throws ArithmeticException on an unexpected dummy value
			int guard = 60 % ((f + 30) / 35);
			if (!this.ensureIndexLoaded((byte) 117))
				return;
			// The name-based methods here dereference index.valueBuffer, so they cannot be used
			// after it is cleared.
			if (clear_hashes) {
				this.index.valueBuffer = null;
				this.index.slotValues = null;
			}
			// getFileData and requestFileInGroup read slotBuffers, so clearing it ends file-name
			// lookups.
			if (!flush_index)
				return;
			this.index.groupValues = null;
			this.index.slotBuffers = null;
		} catch (RuntimeException ex) {
			throw PacketBuffer.wrapException(ex, "jj.LA(" + flush_index + ',' + clear_hashes + ',' + f + ')');
		}
	}

	/**
	 * Returns the index checksum; unlike the other accessors it throws while the index is not
	 * available, and 114 or less also turns keepEncoded off.
	 */
	final int getRevision(byte b) {
		try {
			getRevisionCalls++;
			if (b <= 114)
				this.keepEncoded = false;
			if (!this.ensureIndexLoaded((byte) 110))
				throw new IllegalStateException("");
			return this.index.checksum;
		} catch (RuntimeException ex) {
			throw PacketBuffer.wrapException(ex, "jj.L(" + b + ')');
		}
	}

	/**
	 * Runs its body at most once, since TileWriter.initialised is set at the end and checked
	 * first.
	 */
	static final void resetViewport(int f) {
		try {
			resetViewportCalls++;
			if (TileWriter.initialised)
				return;
			if (f != -13992)
				onEntryEvicted(-107, 91);
			DataTable.enabled = true;
			if (!TerrainLoader.loaded) {
				// Moves gamma halfway toward 24, so 20 becomes 22.
				SpriteLoader3.gamma += (-SpriteLoader3.gamma + 24.0F) / 2.0F;
				if (client.debugFlag)
					ServerInfo.gridValue = ((int) ServerInfo.gridValue + 191 & ~0x7f);
			} else
				ServerInfo.gridValue = ((int) ServerInfo.gridValue + 191 & ~0x7f);
			TileWriter.initialised = true;
		} catch (RuntimeException ex) {
			throw PacketBuffer.wrapException(ex, "jj.IA(" + f + ')');
		}
	}

	/**
	 * Passes the value to both shared sinks; a first argument below 120 then also runs
	 * releaseResources.
	 */
	static final void onEntryEvicted(int dummy, int value) {
		try {
			ValueSink.primary.apply(value, (byte) -127);
			onEntryEvictedCalls++;
			ValueRelay.shared.apply(value, (byte) -127);
			if (dummy >= 120)
				return;
			releaseResources(57);
		} catch (RuntimeException ex) {
			throw PacketBuffer.wrapException(ex, "jj.T(" + dummy + ',' + value + ')');
		}
	}

	/**
	 * Walks spawnList once, counting down each entry's restore and spawn delays and applying the
	 * change through ClientState3.handleTileClick when a delay reaches 0.
	 */
	static final void updateAnimations(boolean dummy) {
		boolean debug = client.debugFlag;
		try {
			if (!dummy)
				cacheKeyPrefix = null;

			Buffers e = (Buffers) PlayerName.spawnList.removeFirst(3);
			updateAnimationsCalls++;
			while (debug || null != e) {
				if (e.restoreDelay > 0)
					e.restoreDelay--;
				update: {
					// A restore with a non-negative id waits while NpcController.checkType rejects
					// it, so it is tried again on the next call.
					if (e.restoreDelay == 0) {
						if (~e.restoreId <= -1 && !NpcController.checkType(e.restoreId, 4, e.restoreType))
							break update;
						ClientState3.handleTileClick(e.restoreId, e.tileX, e.plane, e.tileY, e.restoreType, -115,
								e.kind, e.restoreRotation);
						e.unlink(118);
						if (!debug)
							break update;
					}
					if (e.spawnDelay > 0)
						e.spawnDelay--;
					// Spawns happen only at 0 and only for tiles 1 to 102 on both axes.
					if (~e.spawnDelay == -1 && ~e.tileY <= -2 && ~e.tileX <= -2 && e.tileY <= 102
							&& ~e.tileX >= -103) {
						// A non-negative spawn id rejected by checkType leaves spawnDelay at 0, so
						// the spawn is retried next call.
						if (!(e.spawnId < 0 || NpcController.checkType(e.spawnId, 4, e.spawnType))) {

						} else {
							ClientState3.handleTileClick(e.spawnId, e.tileX, e.plane, e.tileY, e.spawnType, -121,
									e.kind, e.spawnRotation);
							// -1 stops the delay from counting down or firing again.
							e.spawnDelay = -1;
							// The entry is unlinked when nothing needs restoring, or when the
							// spawn equals the restore in id, rotation and type.
							if (e.spawnId == e.restoreId && -1 == e.restoreId)
								e.unlink(-122);
							else if (e.spawnId == e.restoreId && e.restoreRotation == e.spawnRotation
									&& e.restoreType == e.spawnType) {
								e.unlink(92);
								if (debug)
									e.unlink(-122);
							}
						}
					}
				}
				e = (Buffers) PlayerName.spawnList.takeNext((byte) 7);
			}
		} catch (RuntimeException ex) {
			throw PacketBuffer.wrapException(ex, "jj.CA(" + dummy + ')');
		}
	}

	/**
	 * The index is not read here; it is loaded on first use by ensureIndexLoaded.
	 */
	ArchiveCache(TrigTable t, boolean discardFiles, boolean flush) {
		this.index = null;
		try {
			this.archiveLoader = t;
			this.keepEncoded = discardFiles;
			this.discardAfterRead = flush;
		} catch (RuntimeException ex) {
			throw PacketBuffer.wrapException(ex,
					"jj.<init>(" + (t != null ? "{...}" : "null") + ',' + discardFiles + ',' + flush + ')');
		}
	}

}
