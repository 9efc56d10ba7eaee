/**
 * Holds one keyed config table decoded from a packet stream, along with static helpers that load
 * map regions, reset caches and write a settings cookie. decode reads opcodes and passes each one
 * to decodeEntry, which fills the two defaults, the two chars and entryTable. entryTable maps int
 * keys to strings or to ints. getString and getInt look keys up in entryTable directly.
 * containsValue and containsName build a reverse index in nameIndex the first time they need it
 * and then query that index. loadMapRegions reads region data from the shared packet in
 * SpriteLoader.spriteCache, fills static region arrays held by other classes and then shifts the
 * scene.
 */
final class ConfigDefinitionLoader extends GameUiNode {
	/**
	 * Set by opcode 4; getInt returns it when there is no table or no entry for the key.
	 */
	private int defaultIntValue;
	static ArchiveCache unusedCache;
	/**
	 * Set by opcode 1 (flagB by opcode 2) from one byte passed through CharDecoder.decodeChar.
	 */
	char flagA;
	/**
	 * Set by opcode 3; getString returns it for a missing table or key, so it starts as the
	 * four-letter text "null", not a null reference.
	 */
	private String defaultStringValue = "null";
	char flagB;
	static int readCount;
	static int intIndexBuildCount;
	static int clearCount;
	/**
	 * Reverse index built either by buildValueIndex (value to key) or by buildNameIndex (name hash
	 * to name and key). Both assign this one field, and the contains methods build it only while
	 * it is null, so later lookups run against whichever index was built first.
	 */
	private LruCache nameIndex;
	static int nameIndexBuildCount;
	static int filterCount;
	static int stringLookupCount;
	static int[] keyTable = new int[] { 19, 55, 38, 155, 255, 110, 137, 205, 76 };
	static int entryReadCount;
	static boolean[] visitedFlags = new boolean[200];
	static int cookieWriteCount;
	static int unusedCounter = 0;
	static int releaseCount;
	static int loadCount;
	static long[] longBuffer = new long[32];
	/**
	 * Stays null until opcode 5 or 6 arrives; then each int key holds a DataTable with a string
	 * (opcode 5) or an IntNode with an int (opcode 6).
	 */
	LruCache entryTable;
	static SceneNodeList pendingList = new SceneNodeList();
	static String hiddenLabel = "Hidden";
	final void decode(PacketBuffer packet, int i) {
		boolean flag = client.debugFlag;
		try {
			// Only i == 0 decodes anything; any other value returns before reading a byte.
			if (i != 0) {
				return;
			}
			int opcode;
			do {
				opcode = packet.readUByte(-99);
				// ~opcode == -1 means opcode 0, which ends the entry list.
				if (~opcode == -1) {
					break;
				}
				// Passing -7 stops decodeEntry from rebuilding the value index after each entry.
				decodeEntry(-7, opcode, packet);
			} while (!flag);
			readCount++;
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception, "uj.I(" + (packet != null ? "{...}" : "null") + ',' + i + ')');
		}
	}
	/**
	 * Only answers when bool is true. The key is a value stored in the table, not an entry key:
	 * after opcode 6 stores key 7 with value 42, containsValue(true, 42) is true.
	 */
	final boolean containsValue(boolean bool, int key) {
		try {
			if (!bool) {
				return false;
			}
			filterCount++;
			if (entryTable == null) {
				return false;
			}
			if (nameIndex == null) {
				buildValueIndex(1023);
			}
			IntNode intnode = (IntNode) nameIndex.findByKey((long) key, (byte) -115);
			if (intnode == null) {
				return false;
			}
			return true;
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception, "uj.D(" + bool + ',' + key + ')');
		}
	}
	// Rebuilds the index so that each stored int value maps back to its entry key.
	private final void buildValueIndex(int i) {
		boolean flag = client.debugFlag;
		try {
			nameIndex = new LruCache(entryTable.getSize(17822));
			IntNode intnode = (IntNode) entryTable.firstNode((byte) -116);
			do {
				if (intnode == null) {
					break;
				}
				IntNode reversed = new IntNode((int) ((ChainNode) intnode).key);
				nameIndex.insert((long) intnode.value, reversed, (byte) 93);
				intnode = (IntNode) entryTable.nextNode((byte) -13);
			} while (!flag);
			if (i != 1023) {
				longBuffer = null;
			}
			intIndexBuildCount++;
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception, "uj.A(" + i + ')');
		}
	}
	// Rebuilds the index so that each stored string maps back to its entry key.
	private final void buildNameIndex(boolean bool) {
		boolean flag = client.debugFlag;
		try {
			nameIndex = new LruCache(entryTable.getSize(17822));
			nameIndexBuildCount++;
			DataTable stringnode = (DataTable) entryTable.firstNode((byte) -92);
			do {
				if (stringnode == null) {
					break;
				}
				NameNode namenode = new NameNode(stringnode.name, (int) ((ChainNode) stringnode).key);
				nameIndex.insert(ModelCache2.hashString(0, stringnode.name), namenode, (byte) 93);
				stringnode = (DataTable) entryTable.nextNode((byte) -13);
			} while (!flag);
			if (!bool) {
				cookieExpiry = -126;
			}
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception, "uj.B(" + bool + ')');
		}
	}
	private final void decodeEntry(int i, int opcode, PacketBuffer packet) {
		try {
			do {
				// ~opcode == -2 and -3 select opcodes 1 and 2. Opcodes outside 1 to 6 match no
				// branch and read no further bytes.
				if (~opcode == -2) {
					flagA = CharDecoder.decodeChar(packet.readByte(16711680), true);
					break;
				}
				if (~opcode == -3) {
					flagB = CharDecoder.decodeChar(packet.readByte(16711680), true);
					break;
				}
				if (opcode == 3) {
					defaultStringValue = packet.readString((byte) -110);
					break;
				}
				if (opcode == 4) {
					defaultIntValue = packet.readInt((byte) 91);
					break;
				}
				// Opcodes 5 and 6 read a count, then that many pairs: an int key followed by a
				// string (opcode 5) or an int (opcode 6). The new table replaces any earlier one.
				if (~opcode == -6 || ~opcode == -7) {
					int count = packet.readUShortAlt(-84);
					entryTable = new LruCache(SceneStateManager.scrambleBits(count, i - 1675860433));
					for (int idx = 0; idx < count; idx++) {
						int key = packet.readInt((byte) 115);
						ChainNode node;
						if (~opcode == -6) {
							node = new DataTable(packet.readString((byte) 73));
						} else {
							node = new IntNode(packet.readInt((byte) 123));
						}
						entryTable.insert((long) key, node, (byte) 93);
					}
				}
			} while (false);
			entryReadCount++;
			// Calls coming from decode pass -7 and skip this rebuild.
			if (i != -7) {
				buildValueIndex(-37);
			}
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception, "uj.F(" + i + ',' + opcode + ',' + (packet != null ? "{...}" : "null") + ')');
		}
	}
	/**
	 * Finds a candidate in nameIndex by the ModelCache2.hashString hash, then confirms it with
	 * equals because different names can share a hash. On a mismatch it takes the next node from
	 * nameIndex.removeByKey and compares again, returning false once that gives null.
	 */
	final boolean containsName(int i, String string) {
		boolean bool = client.debugFlag;
		try {
			nameLookupCount++;
			if (entryTable == null) {
				return false;
			}
			if (nameIndex == null) {
				buildNameIndex(true);
			}
			// decode with i = 1 returns at once, so this reads nothing.
			if (i < 21) {
				decode((PacketBuffer) null, 1);
			}
			NameNode namenode = (NameNode) nameIndex.findByKey(ModelCache2.hashString(0, string), (byte) -115);
			do {
				if (namenode == null) {
					break;
				}
				if (namenode.name.equals(string)) {
					return true;
				}
				namenode = (NameNode) nameIndex.removeByKey(65);
			} while (!bool);
			return false;
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception, "uj.J(" + i + ',' + (string != null ? "{...}" : "null") + ')');
		}
	}
	/**
	 * Works only on an opcode 5 table: an IntNode stored by opcode 6 fails the DataTable cast with
	 * ClassCastException, which the catch wraps.
	 */
	final String getString(int key, byte b) {
		try {
			stringLookupCount++;
			if (b < 124) {
				buildValueIndex(-65);
			}
			if (entryTable == null) {
				return defaultStringValue;
			}
			DataTable stringnode = (DataTable) entryTable.findByKey((long) key, (byte) -115);
			if (stringnode == null) {
				return defaultStringValue;
			}
			return stringnode.name;
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception, "uj.E(" + key + ',' + b + ')');
		}
	}
	/**
	 * bool is stored in ModelData.ready and picks the packet layout. True reads an explicit chunk
	 * grid; false derives regions from the area around cx and cy. Both branches fill regionKeys
	 * and the four file-index arrays slot by slot, then call SceneShifter.shiftScene.
	 */
	static final void loadMapRegions(int key, boolean bool) {
		boolean flag = client.debugFlag;
		try {
			ModelData.ready = bool;
			do {
				if (ModelData.ready) {
					boolean variant = ArchiveLoader.allocateRegion((byte) 78, ((PacketBuffer) SpriteLoader.spriteCache).readNegUByte(-79));
					int cx = ((PacketBuffer) SpriteLoader.spriteCache).readUShort((byte) -117);
					int x = ((PacketBuffer) SpriteLoader.spriteCache).readShortE(1233508208);
					int y = ((PacketBuffer) SpriteLoader.spriteCache).readUByte(-59);
					SpriteLoader.spriteCache.setBitPosition(8);
					// Four planes of 13 by 13 chunks. Each chunk starts with one bit: 1 is
					// followed by a 26-bit chunk value, and 0 stores -1 for an empty chunk.
					for (int plane = 0; ~plane > -5; plane++) {
						for (int column = 0; ~column > -14; column++) {
							for (int row = 0; ~row > -14; row++) {
								if (SpriteLoader.spriteCache.readBits(105, 1) == 1) {
									RegionTemplates.chunks[plane][column][row] = SpriteLoader.spriteCache.readBits(126, 26);
									if (flag) {
										RegionTemplates.chunks[plane][column][row] = -1;
									}
								} else {
									RegionTemplates.chunks[plane][column][row] = -1;
								}
							}
						}
					}
					// Returns to byte reads so the keys that follow start on a byte boundary.
					SpriteLoader.spriteCache.alignToByte((byte) 0);
					// Each key row is four ints, 16 bytes, so the row count is the remaining
					// packet bytes divided by 16. Integer division drops any remainder: 70
					// remaining bytes give 4 rows.
					int keyCount = (PacketState.packetSize - ((PacketBuffer) SpriteLoader.spriteCache).position) / 16;
					ArchiveStore.regionKeys = new int[keyCount][4];
					for (int region = 0; ~region > ~keyCount; region++) {
						for (int part = 0; ~part > -5; part++) {
							ArchiveStore.regionKeys[region][part] = ((PacketBuffer) SpriteLoader.spriteCache).readInt((byte) 95);
						}
					}
					int shiftArg = ((PacketBuffer) SpriteLoader.spriteCache).readUShortAlt(-50);
					int cy = ((PacketBuffer) SpriteLoader.spriteCache).readUShort((byte) -126);
					Flags.terrainData = new byte[keyCount][];
					PlaneCacheLoader.pendingIds = new int[keyCount];
					TextureLoader.pixelCache = new byte[keyCount][];
					NpcDefinition.loadedTerrain = null;
					OnDemandLoader.loadedLocations = null;
					LevelState.tileSteps = new int[keyCount];
					ChainNode.scratchBuffer = new int[keyCount];
					SlotOwners.landscapeIds = new int[keyCount];
					ArchiveStore2.mapIds = new int[keyCount];
					int regionCount = 0;
					for (int plane = 0; ~plane > -5; plane++) {
						for (int column = 0; ~column > -14; column++) {
							for (int row = 0; ~row > -14; row++) {
								int chunk = RegionTemplates.chunks[plane][column][row];
								if (chunk != -1) {
									// Java uses only the low five bits of a shift count, so baseY
									// is (chunk & 0x3ffb) >> 3 and baseX is (chunk >> 14) & 0x3ff.
									// regionId adds baseX / 8 shifted left by 8 to baseY / 8:
									// baseX 400 and baseY 400 give 12800 + 50 = 12850.
									int baseY = (chunk & 0x3ffb) >> 1682724195;
									int baseX = 0x3ff & chunk >> 1838827470;
									int regionId = baseY / 8 + (baseX / 8 << 1430216904);
									// A chunk in a region already listed sets regionId to -1, so
									// each region gets one slot. The number of distinct regions
									// must not exceed keyCount, or the slot arrays overflow.
									for (int index = 0; ~index > ~regionCount; index++) {
										if (~regionId == ~ChainNode.scratchBuffer[index]) {
											regionId = -1;
											break;
										}
									}
									if (~regionId != 0) {
										ChainNode.scratchBuffer[regionCount] = regionId;
										int regionY = regionId & 0xff;
										// The shift acts as >> 8, undoing the packing above. The
										// four files looked up are named m, l, um and ul followed
										// by x_y.
										int regionX = 0xff & regionId >> 1639774536;
										ArchiveStore2.mapIds[regionCount] = GameHost.mapArchive.findFileIndex(-24925, "m" + regionX + "_" + regionY);
										SlotOwners.landscapeIds[regionCount] = GameHost.mapArchive.findFileIndex(-24925, "l" + regionX + "_" + regionY);
										PlaneCacheLoader.pendingIds[regionCount] = GameHost.mapArchive.findFileIndex(-24925, "um" + regionX + "_" + regionY);
										LevelState.tileSteps[regionCount] = GameHost.mapArchive.findFileIndex(-24925, "ul" + regionX + "_" + regionY);
										regionCount++;
									}
								}
							}
						}
					}
					SceneShifter.shiftScene((byte) 67, y, x, shiftArg, cy, cx, variant, false);
				} else {
					// In this layout the keys come first, read as little-endian ints, and the
					// header fields follow in a different order and encoding.
					int keyCount = (-((PacketBuffer) SpriteLoader.spriteCache).position + PacketState.packetSize) / 16;
					ArchiveStore.regionKeys = new int[keyCount][4];
					for (int region = 0; ~keyCount < ~region; region++) {
						for (int part = 0; ~part > -5; part++) {
							ArchiveStore.regionKeys[region][part] = ((PacketBuffer) SpriteLoader.spriteCache).readIntLE(74);
						}
					}
					boolean variant = ArchiveLoader.allocateRegion((byte) 78, ((PacketBuffer) SpriteLoader.spriteCache).readNegUByte(-108));
					int y = ((PacketBuffer) SpriteLoader.spriteCache).readUByteNeg(124);
					int x = ((PacketBuffer) SpriteLoader.spriteCache).readShortE(1233508208);
					int cx = ((PacketBuffer) SpriteLoader.spriteCache).readUShortAlt(-64);
					int shiftArg = ((PacketBuffer) SpriteLoader.spriteCache).readShortOffset((byte) -111);
					int cy = ((PacketBuffer) SpriteLoader.spriteCache).readShortE(1233508208);
					ChainNode.scratchBuffer = new int[keyCount];
					Flags.terrainData = new byte[keyCount][];
					TextureLoader.pixelCache = new byte[keyCount][];
					// Together these select two areas: columnMatch with rowMatch covers cx / 8 of
					// 48 or 49 with cy / 8 of 48, and cornerMatch covers cx / 8 of 48 with cy / 8
					// of 148.
					boolean columnMatch = cx / 8 == 48 || cx / 8 == 49;
					boolean rowMatch = ~(cy / 8) == -49;
					OnDemandLoader.loadedLocations = null;
					SlotOwners.landscapeIds = new int[keyCount];
					boolean cornerMatch = ~(cx / 8) == -49 && ~(cy / 8) == -149;
					NpcDefinition.loadedTerrain = null;
					PlaneCacheLoader.pendingIds = new int[keyCount];
					LevelState.tileSteps = new int[keyCount];
					ArchiveStore2.mapIds = new int[keyCount];
					int regionCount = 0;
					// Visits every region within 6 of cx and cy; cx 3222 gives columns 402 and
					// 403. Every visited region takes a slot, so keyCount must be at least columns
					// times rows.
					for (int regionX = (cx - 6) / 8; regionX <= (cx + 6) / 8; regionX++) {
						for (int regionY = (cy - 6) / 8; regionY <= (cy - -6) / 8; regionY++) {
							// The shift acts as << 8, so regionX 50 and regionY 50 give 12850. In
							// the test below && binds tighter than ||, so regionX 49 is excluded
							// only together with regionY 47.
							int regionId = regionY + (regionX << -1065990616);
							// Some regions around these coordinates get no map files.
							if ((columnMatch && rowMatch || cornerMatch) && (regionY == 49 || ~regionY == -150 || regionY == 147 || regionX == 50 || ~regionX == -50 && regionY == 47)) {
								ChainNode.scratchBuffer[regionCount] = regionId;
								ArchiveStore2.mapIds[regionCount] = -1;
								SlotOwners.landscapeIds[regionCount] = -1;
								PlaneCacheLoader.pendingIds[regionCount] = -1;
								LevelState.tileSteps[regionCount] = -1;
							} else {
								ChainNode.scratchBuffer[regionCount] = regionId;
								ArchiveStore2.mapIds[regionCount] = GameHost.mapArchive.findFileIndex(-24925, "m" + regionX + "_" + regionY);
								SlotOwners.landscapeIds[regionCount] = GameHost.mapArchive.findFileIndex(-24925, "l" + regionX + "_" + regionY);
								PlaneCacheLoader.pendingIds[regionCount] = GameHost.mapArchive.findFileIndex(-24925, "um" + regionX + "_" + regionY);
								LevelState.tileSteps[regionCount] = GameHost.mapArchive.findFileIndex(-24925, "ul" + regionX + "_" + regionY);
							}
							regionCount++;
						}
					}
					SceneShifter.shiftScene((byte) 105, y, x, shiftArg, cy, cx, variant, false);
				}
			} while (false);
			// Any key of -50 or more also calls release, which nulls this class's static tables.
			if (key >= -50) {
				release(83);
			}
			loadCount++;
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception, "uj.C(" + key + ',' + bool + ')');
		}
	}
	/**
	 * Clears the three caches; any i other than 12634 also nulls pendingList.
	 */
	static final void resetAll(int i) {
		try {
			UiRenderer.cache.clear(-98);
			releaseCount++;
			ActorTable.cache.clear(-103);
			Projectile.cache.clear(-107);
			if (i != 12634) {
				pendingList = null;
			}
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception, "uj.K(" + i + ')');
		}
	}
	/**
	 * The count and BitStream.cache.updateState run on every call. Only b above 64 goes on to zero
	 * the first 32 entries of PlayerName.timestamps and longBuffer and reset FrameTimer.index.
	 * longBuffer must not yet have been nulled by release.
	 */
	static final void clearLongBuffer(byte b) {
		boolean flag = client.debugFlag;
		try {
			clearCount++;
			BitStream.cache.updateState(6);
			if (b <= 64) {
				return;
			}
			int first = 0;
			do {
				if (~first <= -33) {
					break;
				}
				PlayerName.timestamps[first] = 0L;
				first++;
			} while (!flag);
			int second = 0;
			do {
				if (~second <= -33) {
					break;
				}
				longBuffer[second] = 0L;
				second++;
			} while (!flag);
			FrameTimer.index = 0;
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception, "uj.G(" + b + ')');
		}
	}
	public ConfigDefinitionLoader() {
	}
	/**
	 * Sets the class's static tables and label to null; nothing in this class reallocates them.
	 */
	public static void release(int i) {
		try {
			longBuffer = null;
			unusedCache = null;
			visitedFlags = null;
			pendingList = null;
			keyTable = null;
			hiddenLabel = null;
			if (i < 80) {
				hiddenLabel = null;
			}
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception, "uj.M(" + i + ')');
		}
	}
	/**
	 * Works only on an opcode 6 table, since a DataTable fails the IntNode cast. Any b of 12 or
	 * less also nulls visitedFlags.
	 */
	final int getInt(int key, byte b) {
		try {
			intLookupCount++;
			if (b <= 12) {
				visitedFlags = null;
			}
			if (entryTable == null) {
				return defaultIntValue;
			}
			IntNode intnode = (IntNode) entryTable.findByKey((long) key, (byte) -115);
			if (intnode == null) {
				return defaultIntValue;
			}
			return intnode.value;
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception, "uj.H(" + key + ',' + b + ')');
		}
	}
	private static String escapeScriptString(String text) {
		StringBuilder builder = new StringBuilder(text.length() + 16);
		for (int index = 0; index < text.length(); index++) {
			char c = text.charAt(index);
			if (c == '\\' || c == '"' || c == '\'') {
				builder.append('\\').append(c);
			} else if (c < 0x20 || c == 0x7f || c == '\u2028' || c == '\u2029' || c == '<' || c == '>') {
				builder.append(String.format("\\u%04x", (int) c));
			} else {
				builder.append(c);
			}
		}
		return builder.toString();
	}
	/**
	 * buildNameIndex sets this to -126 when called with false.
	 */
	static short cookieExpiry = (short) 320;
	static int intLookupCount;
	static int nameLookupCount;
	/**
	 * Always stores value in WorldMapRenderer.text. When an applet is present, it also writes the
	 * value as the cookie cookieprefix + "settings" on the cookiehost domain. Any failure inside
	 * the inner try is swallowed.
	 */
	final static void storeSettingsCookie(String value, byte b) {
		try {
			WorldMapRenderer.text = value;
			cookieWriteCount++;
			if (GameHost.runtime.applet == null) {
				return;
			}
			try {
				// (9 - b) / 61 is zero for b from -51 to 69. For those values this line throws
				// ArithmeticException, the catch below swallows it, and no cookie is written.
				int divisorCheck = 51 % ((9 - b) / 61);
				String cookieprefix = GameHost.runtime.applet.getParameter("cookieprefix");
				String cookiehost = GameHost.runtime.applet.getParameter("cookiehost");
				String settings = cookieprefix + "settings=" + value + "; version=1; path=/; domain=" + cookiehost;
				do {
					// A non-empty value expires at the current monotonic time plus 94608000000 ms,
					// the same span Max-Age gives as 94608000 seconds. An empty value gets an
					// expiry at the epoch and Max-Age=0, which removes the cookie.
					if (~value.length() != -1) {
						settings += "; Expires=" + ViewRenderer.formatHttpDate(94608000000L + MonotonicClock.getMonotonicTime(20215), (byte) 53) + "; Max-Age="
								+ 94608000L;
						break;
					}
					settings += "; Expires=Thu, 01-Jan-1970 00:00:00 GMT; Max-Age=0";
					break;
				} while (false);
				// Wraps the escaped header in a document.cookie assignment and runs it through
				// BrowserBridge.evaluate on the applet.
				BrowserBridge.evaluate((byte) 71, "document.cookie=\"" + escapeScriptString(settings) + "\"", GameHost.runtime.applet);
			} catch (Throwable throwable) {
				/* empty */
			}
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception, "uj.L(" + (value != null ? "{...}" : "null") + ',' + b + ')');
		}
	}
}
