/*
 * Holds two separate jobs: a static dispatcher that turns bytes from the pending connection into
 * client state changes, and an instance cache that lends a limited number of pixel-row arrays to a
 * wider range of ids. handleOpcode first assembles one packet in the shared PacketBuffer: the
 * opcode, then a size that is fixed or read from one or two bytes. Only when the whole body has
 * arrived does it branch on the opcode. Each branch reads its fields in a set order, often gates
 * the effect on Friends.isAllowed, writes static state held by other classes, sets
 * ClientState.opcode back to -1 and returns. getSlot, getFullImages and release work on the
 * instance arrays, and the LRU queue decides which array is reused once ids outnumber arrays.
 */
import java.io.IOException;

final class ImageCache {
	/**
	 * Number of pixel arrays actually allocated, the first dimension of pixels. When it equals
	 * slotCount every id owns its own array, when it is 1 a single array is shared, and otherwise
	 * arrays are recycled through lruQueue.
	 */
	private int levelCount;
	/**
	 * Number of ids the cache accepts and the length of entries, so valid ids run from 0 to
	 * slotCount - 1.
	 */
	private int slotCount;
	static EntityCache pool;
	/**
	 * Id served last when levelCount is 1. getSlot compares each new id against it to set dirty.
	 * Starting at -1 makes the first request with any non-negative id dirty.
	 */
	private int lastLevel = -1;
	static int loadCount;
	static int fullCalls;
	static int resolveCount;
	static int getCount;
	/**
	 * Indexed as [array][row][column], with three rows of width ints per array as built in the
	 * constructor. getSlot hands out one [array] slice.
	 */
	private int[][][] pixels;
	static int clearCount;
	/**
	 * Root interface id opened by opcode 96, or -1 when none is open. Opcodes 91 and 196 run its
	 * script only when it is not -1. getSlot also writes -44 here whenever it is given a guard
	 * other than 65535.
	 */
	static int pendingFlag = -1;
	static int releaseCount;
	/**
	 * Per-id record. It is null when the id holds no array, otherwise an entry naming the array
	 * index the id occupies, or GameHost.placeholder in the one-array-per-id mode.
	 */
	private BufferTables[] entries;
	static int shadeCount;
	static int spare;
	/**
	 * Entries ordered by use, with the most recent at the front. Once every array is taken,
	 * getSlot evicts whatever peekLast returns.
	 */
	private SceneNodeList lruQueue;
	static int opTicks;
	static int marker;
	static PacketBuffer[] buffers = new PacketBuffer[2048];
	/**
	 * Count of arrays handed out so far in the recycling mode. It grows up to levelCount and then
	 * stays there while eviction takes over.
	 */
	private int usedSlots = 0;
	/**
	 * Set by every getSlot call. It is true when the returned rows may still hold another id's
	 * pixels, or nothing yet, so the caller must refill them before use.
	 */
	boolean dirty;
	static InterfaceDefinition[] models;

	static {
		// The shared EntityCache is built once at class load with 5 as its argument, and
		// resetStatics drops it.
		pool = new EntityCache(5);
	}

	// Reads one incoming packet from the connection and dispatches it by opcode.
	static final boolean handleOpcode(int depth) throws IOException {
		// Read once per call. When it is false, every state loop below starts in state 1, which
		// tests the exit condition before the first pass through the body, so each loop behaves as
		// an ordinary while loop. When it is true, several branches take other paths.
		boolean debug = client.debugFlag;
		try {
			opTicks++;
			// With no pending connection no packet can be read this tick, and nothing is consumed.
			if (SceneShifter.pendingScene == null) {
				return false;
			}
			// Bytes already received that can be read without blocking. The 29491 argument is
			// passed through unchanged.
			int available = SceneShifter.pendingScene.available(29491);
			// ~available == -1 holds only for available == 0. Nothing has arrived, so the method
			// returns false and tries again on the next call.
			if (~available == -1) {
				return false;
			}
			// ~opcode == 0 means opcode is -1, the marker for no packet in progress, and only then
			// is a header byte read. If the body is still incomplete later, the opcode stays set,
			// and the next call skips straight to the size checks instead of reading a new header.
			if (~ClientState.opcode == 0) {
				available--;
				SceneShifter.pendingScene.send(1, ((PacketBuffer) SpriteLoader.spriteCache).data, 12267, 0);
				((PacketBuffer) SpriteLoader.spriteCache).position = 0;
				// The first byte becomes the opcode, and the lookup table gives its body size. A
				// value of 0 or more is a fixed size, -1 means a one-byte length follows, and -2
				// means a two-byte length follows.
				ClientState.opcode = SpriteLoader.spriteCache.readUnsignedByte(-6);
				ResourceLoader.priority = CacheEntry2.lookupTable[ClientState.opcode];
			}
			// Variable-size packet with a one-byte length. ~available >= -1 means available <= 0,
			// so the length byte has not arrived yet and the opcode stays set for the next call.
			if (~ResourceLoader.priority == 0) {
				if (~available >= -1) {
					return false;
				}
				available--;
				SceneShifter.pendingScene.send(1, ((PacketBuffer) SpriteLoader.spriteCache).data, 12267, 0);
				// Masked to 0..255, so a length byte of 0xC8 gives 200 rather than -56.
				ResourceLoader.priority = 0xff & ((PacketBuffer) SpriteLoader.spriteCache).data[0];
				if (debug) {
					return false;
				}
			}
			// Two-byte length. Both bytes must be present, meaning available is at least 2. They
			// are pulled to the start of the buffer and read back as the size, and available drops
			// by two.
			if (ResourceLoader.priority == -2) {
				if (available <= 1) {
					return false;
				}
				SceneShifter.pendingScene.send(2, ((PacketBuffer) SpriteLoader.spriteCache).data, 12267, 0);
				((PacketBuffer) SpriteLoader.spriteCache).position = 0;
				ResourceLoader.priority = ((PacketBuffer) SpriteLoader.spriteCache).readInt(-109);
				available -= 2;
			}
			// ~priority < ~available is the same as priority > available, so the body is not
			// complete yet. The opcode and size are kept. For a 10-byte body with 6 bytes waiting,
			// this returns false and the next call resumes here.
			if (~ResourceLoader.priority < ~available) {
				return false;
			}
			((PacketBuffer) SpriteLoader.spriteCache).position = 0;
			// The whole body is copied to the start of the buffer with the position reset. Every
			// handler below therefore reads its first field at offset 0 and can compare position
			// against priority to find the end of the body.
			SceneShifter.pendingScene.send(ResourceLoader.priority, ((PacketBuffer) SpriteLoader.spriteCache).data,
					12267, 0);
			// The last three opcodes are shifted along before dispatch. The report for an unknown
			// opcode near the end prints them.
			Entry.thirdLastOpcode = ServerInfo.secondLastOpcode;
			ServerInfo.secondLastOpcode = Text.lastOpcode;
			MenuActionHandler.spareCounter = 0;
			Text.lastOpcode = ClientState.opcode;
			// Opcode 139 sets the region base coordinates and then carries a run of sub-packets.
			// Each sub-opcode is written into ClientState.opcode and handled by handleRegionUpdate
			// until position reaches the body size. The opcode is cleared only at that point.
			if (ClientState.opcode == 139) {
				ObjectCache.updateBaseY = ((PacketBuffer) SpriteLoader.spriteCache).readUByteNeg(125);
				SoundMixer.pendingFlagX = ((PacketBuffer) SpriteLoader.spriteCache).readUByteNeg(123);
				int state;
				if (debug) {
					state = 0;
				} else {
					state = 1;
				}
				while (true) {
					if (state != 0) {
						if (((PacketBuffer) SpriteLoader.spriteCache).position >= ResourceLoader.priority) {
							ClientState.opcode = -1;
							return true;
						}
						state = 0;
						continue;
					}
					ClientState.opcode = ((PacketBuffer) SpriteLoader.spriteCache).readUByte(-87);
					PacketHandlers.handleRegionUpdate(true);
					state = 1;
				}
			}
			// Opcode 12 reads all its fields before Friends.isAllowed is checked, as the other
			// gated handlers do. A rejected update therefore still consumes its bytes and leaves
			// the buffer aligned for the next packet. A wire value of 65535 means no id and
			// becomes -1.
			if (ClientState.opcode == 12) {
				int counter = ((PacketBuffer) SpriteLoader.spriteCache).readInt(-124);
				int npcId = ((PacketBuffer) SpriteLoader.spriteCache).readInt(-57);
				if (npcId == 65535) {
					npcId = -1;
				}
				int componentId = ((PacketBuffer) SpriteLoader.spriteCache).readIntLE((byte) -19);
				if (Friends.isAllowed(counter, (byte) 94)) {
					ChunkState.setComponentModel(-1, 2, componentId, -1, npcId);
				}
				ClientState.opcode = -1;
				return true;
			}
			// Opcode 58 starts an animation on an NPC, passing the delay byte on to
			// GroupData.setSequence. An empty NPC slot makes this a no-op once the fields are
			// read.
			if (ClientState.opcode == 58) {
				int animationId = ((PacketBuffer) SpriteLoader.spriteCache).readUShort((byte) -100);
				int npcIndex = ((PacketBuffer) SpriteLoader.spriteCache).readMediumAlt((byte) -62);
				int delay = ((PacketBuffer) SpriteLoader.spriteCache).readUByteA((byte) 21);
				NpcController npc = ActorTable.npcs[npcIndex];
				if (npc != null) {
					GroupData.setSequence(animationId, (byte) 29, delay, npc);
				}
				ClientState.opcode = -1;
				return true;
			}
			// Opcode 154 configures one slot of the camera-shake tables. The five per-slot arrays
			// are written together, so a slot's flag and its parameters are set by the same
			// packet.
			if (ClientState.opcode == 154) {
				int counter = ((PacketBuffer) SpriteLoader.spriteCache).readInt(-76);
				int slot = ((PacketBuffer) SpriteLoader.spriteCache).readUByte(-105);
				int jitter = ((PacketBuffer) SpriteLoader.spriteCache).readUByte(-53);
				int amplitude = ((PacketBuffer) SpriteLoader.spriteCache).readUByte(-116);
				int frequency = ((PacketBuffer) SpriteLoader.spriteCache).readUByte(-104);
				int speed = ((PacketBuffer) SpriteLoader.spriteCache).readInt(-65);
				if (Friends.isAllowed(counter, (byte) 109)) {
					ModelDecoder.flagArray[slot] = true;
					ShakeTable.shakeJitter[slot] = jitter;
					JsonLoader.shakeAmplitude[slot] = amplitude;
					ShakeTable.shakeFrequency[slot] = frequency;
					ItemStack.shakeSpeed[slot] = speed;
				}
				ClientState.opcode = -1;
				return true;
			}
			// ~opcode == -100 is opcode 99, which sets a component's text once the counter passes.
			if (~ClientState.opcode == -100) {
				int componentId = ((PacketBuffer) SpriteLoader.spriteCache).readMediumAlt((byte) -100);
				int counter = ((PacketBuffer) SpriteLoader.spriteCache).readIntAlt(1233508208);
				String text = ((PacketBuffer) SpriteLoader.spriteCache).readString((byte) -81);
				if (Friends.isAllowed(counter, (byte) 87)) {
					RegionObject.setLabelText(true, componentId, text);
				}
				ClientState.opcode = -1;
				return true;
			}
			// Each ~x != -n test is the same as x != n - 1, so the listed opcodes are 153, 46,
			// 142, 194, 117, 36, 47, 233, 207, 147, 64, 218, 250 and 78. They skip this whole
			// block and are handed to handleRegionUpdate at the end. Every other opcode is matched
			// one by one below.
			if (~ClientState.opcode != -154 && ClientState.opcode != 46
					&& ~ClientState.opcode != -143 && ClientState.opcode != 194
					&& ClientState.opcode != 117
					&& ClientState.opcode != 36
					&& ~ClientState.opcode != -48
					&& ClientState.opcode != 233
					&& ClientState.opcode != 207
					&& ClientState.opcode != 147
					&& ~ClientState.opcode != -65
					&& ~ClientState.opcode != -219
					&& ~ClientState.opcode != -251
					&& ~ClientState.opcode != -79) {
				// Opcode 71 updates one friend. The sign bit of the name hash carries an extra
				// flag: when it is set, it is cleared from the hash and the stored flag becomes
				// false. A world-name string follows only when world is above 0.
				if (ClientState.opcode == 71) {
					long nameHash = ((PacketBuffer) SpriteLoader.spriteCache).readLong((byte) 126);
					int world = ((PacketBuffer) SpriteLoader.spriteCache).readInt(-123);
					int rank = ((PacketBuffer) SpriteLoader.spriteCache).readUByte(-91);
					boolean flag = true;
					if (nameHash < 0L) {
						nameHash &= 0x7fffffffffffffffL;
						flag = false;
					}
					String worldName = "";
					if (world > 0) {
						worldName = ((PacketBuffer) SpriteLoader.spriteCache).readString((byte) 115);
					}
					String displayName = NameFormatter.longToName(nameHash, (byte) -103);
					int index = 0;
					int state;
					if (debug) {
						state = 0;
					} else {
						state = 1;
					}
					// Linear search of the friend list by hash. On a match, if the world actually
					// changed, it is updated and a message is pushed: a login line when the new
					// world is above 0, or a logout line when it is 0. displayName is then nulled
					// to mark the friend as found, so it is not appended below.
					while (true) {
						if (state != 0) {
							if (~index > ~SocialState.friendCount) {
								state = 0;
								continue;
							}
						} else {
							if (ChatDefinitions.friendHashes[index] != nameHash) {
								index++;
								state = 1;
								continue;
							}
							if (~SocialState.friendWorlds[index] != ~world) {
								SocialState.friendWorlds[index] = world;
								if (~world < -1) {
									FrameDefinition.pushMessage(5, "", true,
											new StringBuffer(String.valueOf(displayName))
													.append(KeyTable.loggedInSuffix).toString());
								}
								if (~world == -1) {
									FrameDefinition.pushMessage(5, "", true,
											new StringBuffer(String.valueOf(displayName))
													.append(ObjectCache2.logoutMessage).toString());
								}
							}
							displayName = null;
							FriendData.friendWorldNames[index] = worldName;
							InterfaceDefinition2.friendRanks[index] = rank;
							ConfigDefinitionLoader.visitedFlags[index] = flag;
						}
						break;
					}
					// A friend not found in the list is appended while fewer than 200 are stored;
					// ~count > -201 means count < 200. All six parallel arrays share the same
					// index.
					if (displayName != null && ~SocialState.friendCount > -201) {
						ChatDefinitions.friendHashes[SocialState.friendCount] = nameHash;
						SceneRenderer2.names[SocialState.friendCount] = displayName;
						SocialState.friendWorlds[SocialState.friendCount] = world;
						FriendData.friendWorldNames[SocialState.friendCount] = worldName;
						InterfaceDefinition2.friendRanks[SocialState.friendCount] = rank;
						ConfigDefinitionLoader.visitedFlags[SocialState.friendCount] = flag;
						SocialState.friendCount++;
					}
					// Stores the current cycle so the friends list is redrawn.
					MathUtil.friendListCycle = DefinitionLoader.reservedInt;
					int pass = 0;
					int limit = SocialState.friendCount;
					int outerState;
					if (debug) {
						outerState = 0;
					} else {
						outerState = 1;
					}
					// Bubble sort over the parallel friend arrays. A pair swaps when the first is
					// off the current world and the second is on it, or when the first is offline
					// (world 0) and the second is online. Friends on the current world therefore
					// rise to the top, then other online friends, then offline ones. Each pass
					// shrinks limit by one, and the sort stops after a pass with no swap.
					sort: while (true) {
						if (outerState == 0) {
							limit--;
							int sorted = 1;
							int pos = 0;
							int innerState;
							if (debug) {
								innerState = 0;
							} else {
								innerState = 1;
							}
							while (true) {
								if (innerState != 0) {
									if (~limit >= ~pos) {
										if (sorted != 0 && !debug) {
											break;
										}
										outerState = 1;
										continue sort;
									}
									innerState = 0;
								} else {
									// Worked example with worlds [0, 5, 12] and current world 12.
									// The first pass swaps at position 0 (offline before online),
									// giving [5, 0, 12], then at position 1, giving [5, 12, 0].
									// The second pass swaps 5 and 12, ending at [12, 5, 0].
									if (Chat.currentWorld != SocialState.friendWorlds[pos]
											&& ~SocialState.friendWorlds[1 + pos] == ~Chat.currentWorld
											|| ~SocialState.friendWorlds[pos] == -1
													&& ~SocialState.friendWorlds[1 + pos] != -1) {
										sorted = 0;
										int worldTemp = SocialState.friendWorlds[pos];
										// Every parallel array is swapped at the same pair of
										// positions. Leaving one out would attach names, ranks or
										// flags to the wrong friend.
										SocialState.friendWorlds[pos] = SocialState.friendWorlds[pos - -1];
										SocialState.friendWorlds[1 + pos] = worldTemp;
										String worldNameTemp = FriendData.friendWorldNames[pos];
										FriendData.friendWorldNames[pos] = FriendData.friendWorldNames[pos - -1];
										FriendData.friendWorldNames[pos - -1] = worldNameTemp;
										String nameTemp = SceneRenderer2.names[pos];
										SceneRenderer2.names[pos] = SceneRenderer2.names[1 + pos];
										SceneRenderer2.names[1 + pos] = nameTemp;
										long hashTemp = ChatDefinitions.friendHashes[pos];
										ChatDefinitions.friendHashes[pos] = ChatDefinitions.friendHashes[pos + 1];
										ChatDefinitions.friendHashes[pos + 1] = hashTemp;
										int rankTemp = InterfaceDefinition2.friendRanks[pos];
										InterfaceDefinition2.friendRanks[pos] = InterfaceDefinition2.friendRanks[1 + pos];
										InterfaceDefinition2.friendRanks[1 + pos] = rankTemp;
										boolean flagTemp = ConfigDefinitionLoader.visitedFlags[pos];
										ConfigDefinitionLoader.visitedFlags[pos] = ConfigDefinitionLoader.visitedFlags[1 + pos];
										ConfigDefinitionLoader.visitedFlags[1 + pos] = flagTemp;
									}
									pos++;
									innerState = 1;
								}
							}
						} else if (~limit < -1) {
							outerState = 0;
							continue;
						}
						break;
					}
					ClientState.opcode = -1;
					return true;
				}
				// Opcode 2 reads the value before the varp id, so the first field read is the
				// value passed to setVarp.
				if (ClientState.opcode == 2) {
					int value = ((PacketBuffer) SpriteLoader.spriteCache).readIntAlt((byte) -59);
					SceneSaver.setVarp(((PacketBuffer) SpriteLoader.spriteCache).readInt(-60), 4547, value);
					ClientState.opcode = -1;
					return true;
				}
				// Opcode 87 shows a quick-chat message in a channel. The message id is checked
				// against the last 100 ids to drop repeats. For rights 0 or 1 the sender is also
				// checked against the ignore list, whose length, AssetLoader.slot, is set by
				// opcode 37.
				if (ClientState.opcode == 87) {
					long senderHash = ((PacketBuffer) SpriteLoader.spriteCache).readLong((byte) 126);
					((PacketBuffer) SpriteLoader.spriteCache).readByte(16711680);
					long channelHash = ((PacketBuffer) SpriteLoader.spriteCache).readLong((byte) 126);
					// The message id joins a four-byte value, shifted into the high bits, with a
					// three-byte value added below it. The shift is applied to a long, so Java
					// uses only the low six bits of the distance.
					long messageId = ((long) ((PacketBuffer) SpriteLoader.spriteCache).readInt(-46) << -693057568)
							- -(long) ((PacketBuffer) SpriteLoader.spriteCache).readMedium(114);
					int ignored = 0;
					int rights = ((PacketBuffer) SpriteLoader.spriteCache).readUByte(-112);
					int quickChatId = ((PacketBuffer) SpriteLoader.spriteCache).readInt(-110);
					int index = 0;
					int state;
					if (debug) {
						state = 0;
					} else {
						state = 1;
					}
					while (true) {
						if (state == 0) {
							if (~MessageHistory.recentMessageIds[index] == ~messageId) {
								ignored = 1;
								if (!debug) {
									break;
								}
							}
							index++;
							state = 1;
							continue;
						}
						if (index < 100) {
							state = 0;
							continue;
						}
						if (rights <= 1) {
							int ignoreIndex = 0;
							int innerState;
							if (debug) {
								innerState = 0;
							} else {
								innerState = 1;
							}
							while (true) {
								if (innerState != 0) {
									if (AssetLoader.slot <= ignoreIndex) {
										break;
									}
									innerState = 0;
								} else {
									if (~senderHash == ~IgnoreList.names[ignoreIndex]) {
										ignored = 1;
										if (!debug) {
											break;
										}
									}
									ignoreIndex++;
									innerState = 1;
								}
							}
						}
						break;
					}
					// A message is recorded and shown only if it is neither a repeat nor ignored,
					// and only while chatRestriction is 0.
					if (ignored == 0 && ~PrivacyState.chatRestriction == -1) {
						MessageHistory.recentMessageIds[MessageCursor.messageIndex] = messageId;
						// recentMessageIds is a 100-slot ring. After slot 99 the cursor wraps to
						// 0, and the oldest id is overwritten.
						MessageCursor.messageIndex = (1 + MessageCursor.messageIndex) % 100;
						// The quick-chat definition decodes its parameters from the remaining
						// bytes, so this call must come after every fixed field has been read.
						String message = ChatDefinitions.getQuickChat((byte) -41, quickChatId)
								.decode(SpriteLoader.spriteCache, (byte) 66);
						// Rights 2 or 3 get the <img=1> badge, rights 1 gets <img=0>, and anything
						// else shows the plain name. The early returns keep one message from being
						// pushed twice.
						if (rights == 2 || ~rights == -4) {
							ClientState3.pushMessage(NameFormatter.longToName(channelHash, (byte) -103), message,
									(byte) -106,
									new StringBuffer("<img=1>")
											.append(NameFormatter.longToName(senderHash, (byte) -103)).toString(),
									quickChatId, 20);
							if (!debug) {
								ClientState.opcode = -1;
								return true;
							}
						}
						if (rights != 1) {
							ClientState3.pushMessage(NameFormatter.longToName(channelHash, (byte) -103), message,
									(byte) -119, NameFormatter.longToName(senderHash, (byte) -103), quickChatId, 20);
							if (!debug) {
								ClientState.opcode = -1;
								return true;
							}
						}
						ClientState3.pushMessage(NameFormatter.longToName(channelHash, (byte) -103), message,
								(byte) -72,
								new StringBuffer("<img=0>")
										.append(NameFormatter.longToName(senderHash, (byte) -103)).toString(),
								quickChatId, 20);
					}
					ClientState.opcode = -1;
					return true;
				}
				// In opcode 197 the gate counter is the last field read, inside the isAllowed
				// call.
				if (ClientState.opcode == 197) {
					int value = ((PacketBuffer) SpriteLoader.spriteCache).readMediumAlt((byte) -17);
					int componentId = ((PacketBuffer) SpriteLoader.spriteCache).readIntLE(79);
					if (Friends.isAllowed(((PacketBuffer) SpriteLoader.spriteCache).readInt(-120), (byte) 126)) {
						AudioOutput.applyComponentOffset(-126, value, componentId);
					}
					ClientState.opcode = -1;
					return true;
				}
				// Opcode 160 sets a component's model, with 65535 meaning none, using model kind
				// 1.
				if (ClientState.opcode == 160) {
					int modelId = ((PacketBuffer) SpriteLoader.spriteCache).readUShort((byte) -117);
					if (modelId == 65535) {
						modelId = -1;
					}
					int componentId = ((PacketBuffer) SpriteLoader.spriteCache).readIntLE(110);
					if (Friends.isAllowed(((PacketBuffer) SpriteLoader.spriteCache).readUShort((byte) -122),
							(byte) 96)) {
						ChunkState.setComponentModel(-1, 1, componentId, -1, modelId);
					}
					ClientState.opcode = -1;
					return true;
				}
				// Opcode 198 stores a settings cookie string.
				if (~ClientState.opcode == -199) {
					ConfigDefinitionLoader.storeSettingsCookie(
							((PacketBuffer) SpriteLoader.spriteCache).readString((byte) -92), (byte) 97);
					ClientState.opcode = -1;
					return true;
				}
				// Opcode 35 shows the local player's appearance on a component, using 0 when no
				// appearance has been loaded.
				if (ClientState.opcode == 35) {
					int counter = ((PacketBuffer) SpriteLoader.spriteCache).readIntAlt(1233508208);
					int componentId = ((PacketBuffer) SpriteLoader.spriteCache).readInt((byte) 94);
					if (Friends.isAllowed(counter, (byte) 47)) {
						int appearanceId = 0;
						if (AppHost.localPlayer.appearance != null) {
							appearanceId = AppHost.localPlayer.appearance.getAppearanceId(-103);
						}
						ChunkState.setComponentModel(-1, 3, componentId, -1, appearanceId);
					}
					ClientState.opcode = -1;
					return true;
				}
				// Opcode 155 carries a URL as its whole body, so the byte array is sized from the
				// packet length. The URL is opened directly when there is no frame and one of
				// these holds: sign-link mode 3, an OS name not starting with "win", or
				// openUrlDirect set. Otherwise the URL is stored and requested through the
				// platform, and pendingRefresh marks that request as outstanding.
				if (~ClientState.opcode == -156) {
					byte[] bytes = new byte[ResourceLoader.priority];
					SpriteLoader.spriteCache.readBytes(ResourceLoader.priority, 88, bytes, 0);
					String url = ChatBuffer.decodeString(bytes, 0, false, ResourceLoader.priority);
					if (SymbolTable.frame == null && (~Platform.signLinkMode == -4
							|| !SystemInfo.osName.startsWith("win") || Friends.openUrlDirect)) {
						ObjectLoader2.openUrl(url, true, -17137);
						if (debug) {
							SceneCacheReset.regionName = url;
							SceneRenderer7.pendingRefresh = true;
							ObjectDefinitionImpl.urlHandle = GameHost.platform.requestUrl(0, url);
						}
					} else {
						SceneCacheReset.regionName = url;
						SceneRenderer7.pendingRefresh = true;
						ObjectDefinitionImpl.urlHandle = GameHost.platform.requestUrl(0, url);
					}
					ClientState.opcode = -1;
					return true;
				}
				// Opcode 56 loads map regions with true. Opcode 121 further down calls the same
				// loader with false.
				if (~ClientState.opcode == -57) {
					ConfigDefinitionLoader.loadMapRegions(-117, true);
					ClientState.opcode = -1;
					return true;
				}
				// Opcode 4 closes open interfaces once its counter passes.
				if (ClientState.opcode == 4) {
					if (Friends.isAllowed(((PacketBuffer) SpriteLoader.spriteCache).readInt(-69), (byte) 46)) {
						DebugCounters.closeInterfaces(0);
					}
					ClientState.opcode = -1;
					return true;
				}
				// Opcode 159 has no fields and only resets state.
				if (~ClientState.opcode == -160) {
					Wrapper.resetState(98);
					ClientState.opcode = -1;
					return true;
				}
				// Opcode 243 updates chosen slots of an item container. A negative component id
				// means the container has no component. Below -70000 (~id > 69999) the container
				// id is also offset by 32768. Entries repeat until the body is used up: a smart
				// slot, an item id, and for a non-zero item a byte amount, where 255 means a
				// four-byte amount follows.
				if (ClientState.opcode == 243) {
					int componentId = ((PacketBuffer) SpriteLoader.spriteCache).readInt((byte) 119);
					int containerId = ((PacketBuffer) SpriteLoader.spriteCache).readInt(-88);
					InterfaceDefinition component;
					if (~componentId > -1) {
						component = null;
						if (debug) {
							component = SceneLoader.getObject(8931, componentId);
						}
					} else {
						component = SceneLoader.getObject(8931, componentId);
					}
					int state;
					if (~componentId > 69999) {
						containerId += 32768;
						if (debug) {
							state = 0;
						} else {
							state = 1;
						}
					} else {
						state = 1;
					}
					while (true) {
						if (state != 0) {
							// After the last entry the component is redrawn. The container id,
							// masked to 15 bits, goes into a 32-slot ring indexed by count & 31,
							// so only the last 32 changes are kept.
							if (ResourceLoader.priority <= ((PacketBuffer) SpriteLoader.spriteCache).position) {
								if (component != null) {
									InterfaceRedraw.markDirty((byte) 103, component);
								}
								SettingsLoader.refreshState(119);
								SceneSaver.changedContainers[MathUtil.and(EntityCache2.changedContainerCount++, 31)] = MathUtil
										.and(containerId, 32767);
								ClientState.opcode = -1;
								return true;
							}
							state = 0;
							continue;
						}
						int slot = ((PacketBuffer) SpriteLoader.spriteCache).readSmart(false);
						int itemId = ((PacketBuffer) SpriteLoader.spriteCache).readInt(-112);
						int amount = 0;
						if (itemId != 0) {
							amount = ((PacketBuffer) SpriteLoader.spriteCache).readUByte(-77);
							if (~amount == -256) {
								amount = ((PacketBuffer) SpriteLoader.spriteCache).readInt((byte) 93);
							}
						}
						// The slot is written to the component only when it lies inside the
						// inventory array. The container store receives every entry, with the item
						// id lowered by 1, so a wire value of 0 becomes -1.
						if (component != null && slot >= 0 && ~slot > ~component.inventory.length) {
							component.inventory[slot] = itemId;
							component.stackSizes[slot] = amount;
						}
						ObjectDefinition2.storeEntryValue(slot, containerId, itemId - 1, amount, (byte) 36);
						state = 1;
					}
				}
				// Opcode 196 moves an opened sub-interface from sourceId to targetId. Any node
				// already at the target is refreshed, with true when nothing moves in or the
				// interface ids differ. The source node is then unlinked and reinserted under the
				// target key, both components are redrawn, and the root script is rerun when one
				// is open.
				if (ClientState.opcode == 196) {
					int targetId = ((PacketBuffer) SpriteLoader.spriteCache).readIntLE((byte) -19);
					int counter = ((PacketBuffer) SpriteLoader.spriteCache).readUShort((byte) -121);
					int sourceId = ((PacketBuffer) SpriteLoader.spriteCache).readIntAlt((byte) -59);
					if (Friends.isAllowed(counter, (byte) 81)) {
						Config source = (Config) TileLoader.tileCache.findByKey((long) sourceId, (byte) -115);
						Config target = (Config) TileLoader.tileCache.findByKey((long) targetId, (byte) -115);
						if (target != null) {
							SceneStateManager.refreshScene(target,
									source == null || ~source.interfaceId != ~target.interfaceId, 91);
						}
						if (source != null) {
							((ChainNode) source).unlink(-98);
							TileLoader.tileCache.insert(targetId, source, (byte) 93);
						}
						InterfaceDefinition sourceComponent = SceneLoader.getObject(8931, sourceId);
						if (sourceComponent != null) {
							InterfaceRedraw.markDirty((byte) 46, sourceComponent);
						}
						InterfaceDefinition targetComponent = SceneLoader.getObject(8931, targetId);
						if (targetComponent != null) {
							InterfaceRedraw.markDirty((byte) 121, targetComponent);
							Painter.redraw(true, (byte) 114, targetComponent);
						}
						if (ImageCache.pendingFlag != -1) {
							ActionRunner.runInterfaceScript(ImageCache.pendingFlag, 1, 21767);
						}
					}
					ClientState.opcode = -1;
					return true;
				}
				// Opcode 209 places a spot animation. The target word is packed. When the first
				// shifted test is 0, one flag picks an NPC and another picks a player, with the
				// index in the low 16 bits. Otherwise the word is a tile, holding a 2-bit plane
				// and two 14-bit coordinates. height raises the graphic and delay postpones its
				// start.
				if (ClientState.opcode == 209) {
					int height = ((PacketBuffer) SpriteLoader.spriteCache).readIntAlt(1233508208);
					int delay = ((PacketBuffer) SpriteLoader.spriteCache).readInt(-96);
					int target = ((PacketBuffer) SpriteLoader.spriteCache).readIntLE(-103);
					int spotAnimId = ((PacketBuffer) SpriteLoader.spriteCache).readInt(-84);
					done: {
						if (~(target >> 1978696222) == -1) {
							if (target >> 1722854877 != 0) {
								MovingEntity npc = ActorTable.npcs[0xffff & target];
								if (npc == null) {
									break done;
								}
								// 65535 on the wire means no spot animation and becomes -1.
								if (~spotAnimId == -65536) {
									spotAnimId = -1;
								}
								int replace = 1;
								checkNpc: {
									// These rules apply when both the new id and the current id
									// are set. A different id whose animation priority is lower
									// than the current one is dropped. The same id with an overlay
									// either restarts (replay mode 1) or only resets its loop
									// count (mode 2). In those cases replace becomes 0 and the
									// full update below is skipped. Other modes fall through to
									// the full update.
									if (~spotAnimId != 0 && npc.spotAnimId != -1) {
										if (npc.spotAnimId != spotAnimId) {
											ModelDecoder newAnim = RegionObject.getSpotAnim(spotAnimId, (byte) 114);
											ModelDecoder oldAnim = RegionObject.getSpotAnim(npc.spotAnimId, (byte) 122);
											if (newAnim.textureId == -1 || ~oldAnim.textureId == 0) {
												break checkNpc;
											}
											Animation newSequence = TerrainRenderer2.loadModel((byte) 89,
													newAnim.textureId);
											Animation oldSequence = TerrainRenderer2.loadModel((byte) 89,
													oldAnim.textureId);
											if (newSequence.priority >= oldSequence.priority) {
												break checkNpc;
											}
											replace = 0;
											if (!debug) {
												break checkNpc;
											}
										}
										ModelDecoder anim = RegionObject.getSpotAnim(spotAnimId, (byte) 125);
										if (anim.hasOverlay && ~anim.textureId != 0) {
											Animation sequence = TerrainRenderer2.loadModel((byte) 89,
													anim.textureId);
											int mode = sequence.replayMode;
											if (mode != 1) {
												if (~mode != -3) {
													break checkNpc;
												}
												replace = 0;
												npc.loopCycleCount = 0;
												if (!debug) {
													break checkNpc;
												}
											}
											replace = 0;
											npc.bufferSize = 0;
											npc.targetIndex = 1;
											npc.pathCost = 0;
											npc.interactionTicks = delay + Camera2.gameCycle;
											npc.loopCycleCount = 0;
											SceneBuilder.addSpriteMarker(sequence, (byte) 126, npc.pathCost, npc.worldX,
													false, npc.worldY);
										}
									}
								}
								if (replace == 0) {
									break done;
								}
								npc.bufferSize = 0;
								npc.spotAnimId = spotAnimId;
								npc.targetIndex = 1;
								npc.pathCost = 0;
								npc.dirTurnRateMax = height;
								// interactionTicks is the cycle on which the graphic starts, and a
								// delay above 0 puts it in the future, with pathCost -1 marking it
								// as not started. With delay 0 the start is the current cycle, so
								// the first frame's marker is added at once. With delay 5 at cycle
								// 100 it starts at 105, and nothing is added yet.
								npc.interactionTicks = Camera2.gameCycle - -delay;
								if (~npc.interactionTicks < ~Camera2.gameCycle) {
									npc.pathCost = -1;
								}
								if (npc.spotAnimId == -1 || ~npc.interactionTicks != ~Camera2.gameCycle) {
									break done;
								}
								int animationId = RegionObject.getSpotAnim(npc.spotAnimId, (byte) 93).textureId;
								if (~animationId == 0) {
									break done;
								}
								Animation sequence = TerrainRenderer2.loadModel((byte) 89, animationId);
								if (sequence == null || sequence.frameIds == null) {
									break done;
								}
								SceneBuilder.addSpriteMarker(sequence, (byte) -24, 0, npc.worldX, false, npc.worldY);
								if (!debug) {
									break done;
								}
							}
							if (~(target >> 1467320220) == -1) {
								break done;
							}
							int index = target & 0xffff;
							MovingEntity player;
							// An index equal to the local player's resolves to AppHost.localPlayer
							// instead of an entry in the players table.
							if (~index != ~Camera.localPlayerIndex) {
								player = NpcTable.players[index];
								if (debug) {
									player = AppHost.localPlayer;
								}
							} else {
								player = AppHost.localPlayer;
							}
							if (player == null) {
								break done;
							}
							if (~spotAnimId == -65536) {
								spotAnimId = -1;
							}
							int replace = 1;
							checkPlayer: {
								if (~spotAnimId != 0 && player.spotAnimId != -1) {
									// Same checks as the NPC branch, in the opposite order: an
									// identical id is tested for replay first, and differing ids
									// are then compared by priority.
									if (~spotAnimId == ~player.spotAnimId) {
										ModelDecoder anim = RegionObject.getSpotAnim(spotAnimId, (byte) 106);
										if (!anim.hasOverlay || anim.textureId == -1) {
											break checkPlayer;
										}
										Animation sequence = TerrainRenderer2.loadModel((byte) 89, anim.textureId);
										int mode = sequence.replayMode;
										if (~mode != -2) {
											if (mode != 2) {
												break checkPlayer;
											}
											replace = 0;
											player.loopCycleCount = 0;
											if (!debug) {
												break checkPlayer;
											}
										}
										player.pathCost = 0;
										player.bufferSize = 0;
										player.loopCycleCount = 0;
										replace = 0;
										player.interactionTicks = Camera2.gameCycle - -delay;
										player.targetIndex = 1;
										SceneBuilder.addSpriteMarker(sequence, (byte) -51, player.pathCost, player.worldX,
												false, player.worldY);
										if (!debug) {
											break checkPlayer;
										}
									}
									ModelDecoder newAnim = RegionObject.getSpotAnim(spotAnimId, (byte) 108);
									ModelDecoder oldAnim = RegionObject.getSpotAnim(player.spotAnimId, (byte) 97);
									if (newAnim.textureId != -1 && ~oldAnim.textureId != 0) {
										Animation newSequence = TerrainRenderer2.loadModel((byte) 89,
												newAnim.textureId);
										Animation oldSequence = TerrainRenderer2.loadModel((byte) 89,
												oldAnim.textureId);
										if (newSequence.priority < oldSequence.priority) {
											replace = 0;
										}
									}
								}
							}
							if (replace == 0) {
								break done;
							}
							player.dirTurnRateMax = height;
							player.pathCost = 0;
							player.interactionTicks = delay + Camera2.gameCycle;
							if (~player.interactionTicks < ~Camera2.gameCycle) {
								player.pathCost = -1;
							}
							player.targetIndex = 1;
							player.bufferSize = 0;
							player.spotAnimId = spotAnimId;
							if (player.spotAnimId == 65535) {
								player.spotAnimId = -1;
							}
							if (player.spotAnimId == -1 || ~Camera2.gameCycle != ~player.interactionTicks) {
								break done;
							}
							int animationId = RegionObject.getSpotAnim(player.spotAnimId, (byte) 94).textureId;
							if (animationId == -1) {
								break done;
							}
							Animation sequence = TerrainRenderer2.loadModel((byte) 89, animationId);
							if (sequence == null || sequence.frameIds == null) {
								break done;
							}
							// The last argument tells the marker whether the graphic belongs to
							// the local player. The NPC branch always passes false.
							SceneBuilder.addSpriteMarker(sequence, (byte) -128, 0, player.worldX,
									player == AppHost.localPlayer, player.worldY);
							if (!debug) {
								break done;
							}
						}
						// Tile form. The coordinates are made region-local and must fall within
						// 0..103; ~x > -105 means x < 104. The graphic is centred on the tile, so
						// local x 10 becomes 10 * 128 + 64 = 1344. height is subtracted from the
						// ground height at that point.
						int plane = 3 & target >> -1738106628;
						int localX = -UiRenderer.regionBaseX + (target >> 778194862 & 0x3fff);
						int localY = -RegionState.regionBaseY + (target & 0x3fff);
						if (localX >= 0 && localY >= 0 && ~localX > -105 && ~localY > -105) {
							int x = localX * 128 + 64;
							int y = 64 + 128 * localY;
							RegionObject graphic = new RegionObject(spotAnimId, plane, x, y,
									-height + Entry.getTileHeight(x, plane, y, 52), delay, Camera2.gameCycle);
							SceneQueues.spawnList.addLast(79, new SceneBuilder(graphic));
						}
					}
					ClientState.opcode = -1;
					return true;
				}
				// Opcode 54 joins two fields into one sound id, shifting the first left above the
				// second. The id is applied only if the counter passes.
				if (~ClientState.opcode == -55) {
					int counter = ((PacketBuffer) SpriteLoader.spriteCache).readMediumAlt((byte) -43);
					int high = ((PacketBuffer) SpriteLoader.spriteCache).readIntAlt(1233508208);
					int low = ((PacketBuffer) SpriteLoader.spriteCache).readInt(-122);
					int componentId = ((PacketBuffer) SpriteLoader.spriteCache).readInt((byte) 115);
					if (Friends.isAllowed(counter, (byte) 72)) {
						SampleResampler.initSound(-76, componentId, (high << 2073627760) - -low);
					}
					ClientState.opcode = -1;
					return true;
				}
				// Opcode 206 reads six fields in wire order and passes them to the tint call in a
				// different order.
				if (ClientState.opcode == 206) {
					int counter = ((PacketBuffer) SpriteLoader.spriteCache).readInt(-58);
					int firstValue = ((PacketBuffer) SpriteLoader.spriteCache).readUByte(-121);
					int secondValue = ((PacketBuffer) SpriteLoader.spriteCache).readUByte(-60);
					int wordValue = ((PacketBuffer) SpriteLoader.spriteCache).readInt(-83);
					int thirdValue = ((PacketBuffer) SpriteLoader.spriteCache).readUByte(-91);
					int fourthValue = ((PacketBuffer) SpriteLoader.spriteCache).readUByte(-92);
					if (Friends.isAllowed(counter, (byte) 46)) {
						Inventory.applyComponentTint(secondValue, fourthValue, wordValue, -22, firstValue, thirdValue);
					}
					ClientState.opcode = -1;
					return true;
				}
				// Opcode 45 steps past a 28-byte field before the checksum test. It then hands
				// decodeBlock a start 28 bytes before wherever verifyChecksum leaves the position.
				if (ClientState.opcode == 45) {
					((PacketBuffer) SpriteLoader.spriteCache).position += 28;
					if (((PacketBuffer) SpriteLoader.spriteCache).verifyChecksum((byte) -124)) {
						PacketHandlers.decodeBlock(SpriteLoader.spriteCache,
								-28 + ((PacketBuffer) SpriteLoader.spriteCache).position, true);
					}
					ClientState.opcode = -1;
					return true;
				}
				// Opcode 128 sets the system update timer to 30 times the sent value, so 10
				// becomes 300, and flags the tabs for redraw.
				if (ClientState.opcode == 128) {
					Stream2.systemUpdateTimer = 30 * ((PacketBuffer) SpriteLoader.spriteCache).readMediumAlt((byte) -77);
					ClientState.opcode = -1;
					InterfaceCycles.tabRedrawCycle = DefinitionLoader.reservedInt;
					return true;
				}
				// Opcode 105 puts an item model on a component. A loaded component goes through
				// the shared item setters. Otherwise, -1 clears the model type, and any other item
				// is applied directly with zoom = 100 * definition value / sent zoom, so 2000 and
				// 100 give 2000.
				if (ClientState.opcode == 105) {
					int itemId = ((PacketBuffer) SpriteLoader.spriteCache).readUShort((byte) -124);
					int componentId = ((PacketBuffer) SpriteLoader.spriteCache).readIntLE((byte) -19);
					if (~itemId == -65536) {
						itemId = -1;
					}
					int zoom = ((PacketBuffer) SpriteLoader.spriteCache).readIntLE(69);
					if (Friends.isAllowed(((PacketBuffer) SpriteLoader.spriteCache).readMediumAlt((byte) -114),
							(byte) 68)) {
						InterfaceDefinition component = SceneLoader.getObject(8931, componentId);
						if (component.loaded) {
							Canvas3.setComponentItem(4096, zoom, itemId, componentId);
							LocDefinition item = DefinitionLoader.loadDefinition(itemId, 0);
							ChunkState.setComponentZoom(item.mainAnim, 250, item.category, componentId,
									item.clipLevel);
							Scene2.setModelOffsets((byte) 52, item.sizeY, componentId, item.offsetX, item.offsetY);
							if (!debug) {
								ClientState.opcode = -1;
								return true;
							}
						}
						if (~itemId == 0) {
							ClientState.opcode = -1;
							component.modelType = 0;
							return true;
						}
						LocDefinition item = DefinitionLoader.loadDefinition(itemId, 0);
						component.modelZoom = 100 * item.mainAnim / zoom;
						component.rotationX = item.category;
						component.modelId = itemId;
						component.modelType = 4;
						component.rotationY = item.clipLevel;
						InterfaceRedraw.markDirty((byte) 71, component);
					}
					ClientState.opcode = -1;
					return true;
				}
				// Opcode 215 logs out. It is the only matched opcode whose handler returns false
				// after consuming a packet.
				if (ClientState.opcode == 215) {
					SessionControl.logout(-1);
					ClientState.opcode = -1;
					return false;
				}
				// Opcode 108 is a game message whose suffix tag picks its type: :tradereq: 4,
				// :chalreq: 8, :assistreq: 10, :clan: 11, :trade: 12, :assist: 13, :duelstake: 14,
				// :duelfriend: 15, :clanreq: 16, :allyreq: 21, and anything else 0. For request
				// tags the name is the text before the first colon.
				if (ClientState.opcode == 108) {
					String message = ((PacketBuffer) SpriteLoader.spriteCache).readString((byte) -87);
					handled: {
						// Request tags are checked against the first AssetLoader.slot ignore
						// hashes and shown only while chatRestriction is 0. Each case leaves
						// through break handled, so at most one message is pushed per packet.
						if (message.endsWith(":tradereq:")) {
							String name = message.substring(0, message.indexOf(":"));
							int ignored = 0;
							long hash = JsonLoader.encodeName(name, (byte) 86);
							int index = 0;
							int state;
							if (debug) {
								state = 0;
							} else {
								state = 1;
							}
							while (true) {
								if (state == 0) {
									if (~hash != ~IgnoreList.names[index]) {
										index++;
										state = 1;
										continue;
									}
									ignored = 1;
									if (debug) {
										index++;
										state = 1;
										continue;
									}
								} else if (AssetLoader.slot > index) {
									state = 0;
									continue;
								}
								break;
							}
							notify: {
								if (ignored == 0 && PrivacyState.chatRestriction == 0) {
									FrameDefinition.pushMessage(4, name, true, SceneStateManager.tradeMessage);
									if (debug) {
										break notify;
									}
								}
								break handled;
							}
						}
						if (!message.endsWith(":chalreq:")) {
							if (!message.endsWith(":assistreq:")) {
								if (!message.endsWith(":clan:")) {
									// The trade, assist and clan tags pass the text before the tag
									// as the name, skip the ignore check, and still require
									// chatRestriction to be 0 (except clan).
									if (message.endsWith(":trade:")) {
										String name = message.substring(0, message.indexOf(":trade:"));
										if (~PrivacyState.chatRestriction != -1) {
											break handled;
										}
										FrameDefinition.pushMessage(12, "", true, name);
										if (!debug) {
											break handled;
										}
									}
									if (!message.endsWith(":assist:")) {
										if (message.endsWith(":duelstake:")) {
											String name = message.substring(0, message.indexOf(":"));
											long hash = JsonLoader.encodeName(name, (byte) 111);
											int ignored = 0;
											int index = 0;
											int state;
											if (debug) {
												state = 0;
											} else {
												state = 1;
											}
											while (true) {
												if (state == 0) {
													if (hash != IgnoreList.names[index]) {
														index++;
														state = 1;
														continue;
													}
													ignored = 1;
													if (debug) {
														index++;
														state = 1;
														continue;
													}
												} else if (AssetLoader.slot > index) {
													state = 0;
													continue;
												}
												break;
											}
											notify: {
												if (ignored == 0 && ~PrivacyState.chatRestriction == -1) {
													FrameDefinition.pushMessage(14, name, true, "");
													if (debug) {
														break notify;
													}
												}
												break handled;
											}
										}
										if (!message.endsWith(":duelfriend:")) {
											if (!message.endsWith(":clanreq:")) {
												if (message.endsWith(":allyreq:")) {
													String name = message.substring(0, message.indexOf(":"));
													long hash = JsonLoader.encodeName(name, (byte) 119);
													int ignored = 0;
													int index = 0;
													int state;
													if (debug) {
														state = 0;
													} else {
														state = 1;
													}
													while (true) {
														if (state == 0) {
															if (~IgnoreList.names[index] != ~hash) {
																index++;
																state = 1;
																continue;
															}
															ignored = 1;
															if (debug) {
																index++;
																state = 1;
																continue;
															}
														} else if (~index > ~AssetLoader.slot) {
															state = 0;
															continue;
														}
														break;
													}
													notify: {
														if (ignored == 0 && PrivacyState.chatRestriction == 0) {
															// The substring strips both the name before the
															// first colon and the nine-character :allyreq: tag.
															FrameDefinition.pushMessage(21, name, true,
																	message.substring(message.indexOf(":") + 1,
																			-9 + message.length()));
															if (debug) {
																break notify;
															}
														}
														break handled;
													}
												}
												FrameDefinition.pushMessage(0, "", true, message);
												if (!debug) {
													break handled;
												}
											}
											String name = message.substring(0, message.indexOf(":"));
											long hash = JsonLoader.encodeName(name, (byte) 121);
											int ignored = 0;
											int index = 0;
											int state;
											if (debug) {
												state = 0;
											} else {
												state = 1;
											}
											while (true) {
												if (state == 0) {
													if (~IgnoreList.names[index] != ~hash) {
														index++;
														state = 1;
														continue;
													}
													ignored = 1;
													if (debug) {
														index++;
														state = 1;
														continue;
													}
												} else if (AssetLoader.slot > index) {
													state = 0;
													continue;
												}
												break;
											}
											notify: {
												if (ignored == 0 && ~PrivacyState.chatRestriction == -1) {
													FrameDefinition.pushMessage(16, name, true, "");
													if (debug) {
														break notify;
													}
												}
												break handled;
											}
										}
										int ignored = 0;
										String name = message.substring(0, message.indexOf(":"));
										long hash = JsonLoader.encodeName(name, (byte) 89);
										int index = 0;
										int state;
										if (debug) {
											state = 0;
										} else {
											state = 1;
										}
										while (true) {
											if (state == 0) {
												if (~IgnoreList.names[index] != ~hash) {
													index++;
													state = 1;
													continue;
												}
												ignored = 1;
												if (debug) {
													index++;
													state = 1;
													continue;
												}
											} else if (index < AssetLoader.slot) {
												state = 0;
												continue;
											}
											break;
										}
										notify: {
											if (ignored == 0 && ~PrivacyState.chatRestriction == -1) {
												FrameDefinition.pushMessage(15, name, true, "");
												if (debug) {
													break notify;
												}
											}
											break handled;
										}
									}
									String name = message.substring(0, message.indexOf(":assist:"));
									if (~PrivacyState.chatRestriction != -1) {
										break handled;
									}
									FrameDefinition.pushMessage(13, "", true, name);
									if (!debug) {
										break handled;
									}
								}
								FrameDefinition.pushMessage(11, "", true, message.substring(0, message.indexOf(":clan:")));
								if (!debug) {
									break handled;
								}
							}
							String name = message.substring(0, message.indexOf(":"));
							int ignored = 0;
							long hash = JsonLoader.encodeName(name, (byte) 100);
							int index = 0;
							int state;
							if (debug) {
								state = 0;
							} else {
								state = 1;
							}
							while (true) {
								if (state == 0) {
									if (~IgnoreList.names[index] != ~hash) {
										index++;
										state = 1;
										continue;
									}
									ignored = 1;
									if (debug) {
										index++;
										state = 1;
										continue;
									}
								} else if (~AssetLoader.slot < ~index) {
									state = 0;
									continue;
								}
								break;
							}
							notify: {
								if (ignored == 0 && ~PrivacyState.chatRestriction == -1) {
									FrameDefinition.pushMessage(10, name, true, "");
									if (debug) {
										break notify;
									}
								}
								break handled;
							}
						}
						String name = message.substring(0, message.indexOf(":"));
						long hash = JsonLoader.encodeName(name, (byte) 104);
						int ignored = 0;
						int index = 0;
						int state;
						if (debug) {
							state = 0;
						} else {
							state = 1;
						}
						while (true) {
							if (state == 0) {
								if (~IgnoreList.names[index] == ~hash) {
									ignored = 1;
									if (!debug) {
										break;
									}
								}
								index++;
								state = 1;
								continue;
							}
							if (index >= AssetLoader.slot) {
								break;
							}
							state = 0;
						}
						if (ignored == 0 && ~PrivacyState.chatRestriction == -1) {
							// :chalreq: is also nine characters long. For "Bob:duel:chalreq:" the
							// name is "Bob" and the text passed on is "duel".
							FrameDefinition.pushMessage(8, name, true,
									message.substring(1 + message.indexOf(":"), message.length() - 9));
						}
					}
					ClientState.opcode = -1;
					return true;
				}
				// Opcode 158 queues a sound, with 65535 meaning none. The last two fields are read
				// inside the call, left to right, as Java evaluates arguments.
				if (ClientState.opcode == 158) {
					int soundId = ((PacketBuffer) SpriteLoader.spriteCache).readInt(-64);
					if (soundId == 65535) {
						soundId = -1;
					}
					int loops = ((PacketBuffer) SpriteLoader.spriteCache).readUByte(-92);
					ResourceCache.queueEntry(0, ((PacketBuffer) SpriteLoader.spriteCache).readInt(-85), loops,
							((PacketBuffer) SpriteLoader.spriteCache).readUByte(-62), soundId);
					ClientState.opcode = -1;
					return true;
				}
				// Opcode 53 sets the flags of a range of component slots. Each slot is keyed by
				// the component id shifted into the high bits plus the slot. An existing entry
				// keeps its target mask and is replaced, slot -1 takes its mask from the component
				// layout, and any other new slot gets -1. A last slot below the first leaves the
				// range empty.
				if (ClientState.opcode == 53) {
					int flags = ((PacketBuffer) SpriteLoader.spriteCache).readIntLE(119);
					int componentId = ((PacketBuffer) SpriteLoader.spriteCache).readIntAlt((byte) -59);
					int firstSlot = ((PacketBuffer) SpriteLoader.spriteCache).readInt(-105);
					if (firstSlot == 65535) {
						firstSlot = -1;
					}
					int lastSlot = ((PacketBuffer) SpriteLoader.spriteCache).readMediumAlt((byte) -64);
					if (~lastSlot == -65536) {
						lastSlot = -1;
					}
					if (Friends.isAllowed(((PacketBuffer) SpriteLoader.spriteCache).readMediumAlt((byte) -76),
							(byte) 61)) {
						int slot = firstSlot;
						int state;
						if (debug) {
							state = 0;
						} else {
							state = 1;
						}
						while (true) {
							if (state != 0) {
								if (~lastSlot > ~slot) {
									break;
								}
								state = 0;
							} else {
								long key = slot + ((long) componentId << -1838062624);
								Clock existing = (Clock) SceneRenderer2.tileCache.findByKey(key, (byte) -115);
								Clock updated;
								build: {
									if (existing != null) {
										updated = new Clock(flags, existing.targetMask);
										((ChainNode) existing).unlink(122);
										if (!debug) {
											break build;
										}
									}
									if (~slot == 0) {
										updated = new Clock(flags,
												SceneLoader.getObject(8931, componentId).layout.targetMask);
										if (!debug) {
											break build;
										}
									}
									updated = new Clock(flags, -1);
								}
								SceneRenderer2.tileCache.insert(key, updated, (byte) 93);
								slot++;
								state = 1;
							}
						}
					}
					ClientState.opcode = -1;
					return true;
				}
				// Opcode 80 reads its offset as a signed byte.
				if (ClientState.opcode == 80) {
					int value = ((PacketBuffer) SpriteLoader.spriteCache).readIntAlt(1233508208);
					byte offset = ((PacketBuffer) SpriteLoader.spriteCache).readByte(16711680);
					if (Friends.isAllowed(((PacketBuffer) SpriteLoader.spriteCache).readIntAlt(1233508208),
							(byte) 69)) {
						AudioOutput.applyComponentOffset(-105, value, offset);
					}
					ClientState.opcode = -1;
					return true;
				}
				// Opcode 120 sets a config, reading the value before the id.
				if (~ClientState.opcode == -121) {
					int value = ((PacketBuffer) SpriteLoader.spriteCache).readUByteNeg(125);
					Lists.setConfig(-124, ((PacketBuffer) SpriteLoader.spriteCache).readMediumAlt((byte) -115), value);
					ClientState.opcode = -1;
					return true;
				}
				if (depth >= -7) {
					resolveLinked((byte) -79, null);
				}
				// Opcode 44 sets the server message. An empty body (size 0) gives the default text
				// instead of reading a string.
				if (~ClientState.opcode == -45) {
					if (~ResourceLoader.priority != -1) {
						ChatInput.serverMessage = ((PacketBuffer) SpriteLoader.spriteCache).readString((byte) 83);
						if (debug) {
							ChatInput.serverMessage = DefaultText.emptyMessage;
						}
					} else {
						ChatInput.serverMessage = DefaultText.emptyMessage;
					}
					ClientState.opcode = -1;
					return true;
				}
				// Opcode 210 clears entities and has no fields.
				if (ClientState.opcode == 210) {
					MovingEntity.clearEntities(-83);
					ClientState.opcode = -1;
					return true;
				}
				// Opcode 48 closes the sub-interface stored under interfaceId, then redraws any
				// pending interface and forgets it.
				if (ClientState.opcode == 48) {
					int counter = ((PacketBuffer) SpriteLoader.spriteCache).readInt(-76);
					int interfaceId = ((PacketBuffer) SpriteLoader.spriteCache).readInt((byte) 123);
					if (Friends.isAllowed(counter, (byte) 61)) {
						Config node = (Config) TileLoader.tileCache.findByKey((long) interfaceId, (byte) -115);
						if (node != null) {
							SceneStateManager.refreshScene(node, true, 120);
						}
						if (Modes.pendingInterface != null) {
							InterfaceRedraw.markDirty((byte) 75, Modes.pendingInterface);
							Modes.pendingInterface = null;
						}
					}
					ClientState.opcode = -1;
					return true;
				}
				// Opcode 114 asks the platform for a value and keeps the returned request as
				// pending.
				if (ClientState.opcode == 114) {
					int value = ((PacketBuffer) SpriteLoader.spriteCache).readIntLE((byte) -19);
					SignLinkState.pendingRequest = GameHost.platform.queryInt(value, -95);
					ClientState.opcode = -1;
					return true;
				}
				// Opcode 83 replaces the clan channel. An owner hash of 0 means leaving, so the
				// count, names and member list are cleared. A count of 255 keeps the new names but
				// leaves the old member list and count untouched. Otherwise each member is read,
				// the local player's rank is taken when a key matches reservedTime, and the list
				// is sorted by name before it replaces the old one.
				if (ClientState.opcode == 83) {
					InterfaceCycles.clanChatCycle = DefinitionLoader.reservedInt;
					long ownerHash = ((PacketBuffer) SpriteLoader.spriteCache).readLong((byte) 126);
					if (ownerHash == 0L) {
						ClientState.opcode = -1;
						FileStore.pending = 0;
						ByteArrayPool.clanChatName = null;
						ChainNode.entryPool = null;
						SpriteLoader.currentSprite = null;
						return true;
					}
					ByteArrayPool.clanChatName = NameUtil.formatName(-110,
							((PacketBuffer) SpriteLoader.spriteCache).readLong((byte) 126));
					SpriteLoader.currentSprite = NameUtil.formatName(62, ownerHash);
					ClanState.kickRank = ((PacketBuffer) SpriteLoader.spriteCache).readByte(16711680);
					int count = ((PacketBuffer) SpriteLoader.spriteCache).readUByte(-88);
					if (~count == -256) {
						ClientState.opcode = -1;
						return true;
					}
					FileStore.pending = count;
					MenuManager[] members = new MenuManager[100];
					int index = 0;
					int state;
					if (debug) {
						state = 0;
					} else {
						state = 1;
					}
					while (true) {
						if (state != 0) {
							if (FileStore.pending <= index) {
								int pass = 0;
								int limit = FileStore.pending;
								int outerState;
								if (debug) {
									outerState = 0;
								} else {
									outerState = 1;
								}
								sort: while (true) {
									if (outerState == 0) {
										int sorted = 1;
										limit--;
										int pos = 0;
										int innerState;
										if (debug) {
											innerState = 0;
										} else {
											innerState = 1;
										}
										while (true) {
											if (innerState != 0) {
												if (limit <= pos) {
													if (sorted != 0 && !debug) {
														break;
													}
													outerState = 1;
													continue sort;
												}
												innerState = 0;
											} else {
												// Ascending bubble sort by formatted name. The join
												// handler for opcode 182 relies on this order for
												// its backward search.
												if (members[pos].name.compareTo(members[1 + pos].name) > 0) {
													MenuManager temp = members[pos];
													members[pos] = members[pos + 1];
													members[pos + 1] = temp;
													sorted = 0;
												}
												pos++;
												innerState = 1;
											}
										}
									} else if (limit > 0) {
										outerState = 0;
										continue;
									}
									break;
								}
								ClientState.opcode = -1;
								ChainNode.entryPool = members;
								return true;
							}
							state = 0;
							continue;
						}
						members[index] = new MenuManager();
						((ChainNode) members[index]).key = ((PacketBuffer) SpriteLoader.spriteCache).readLong((byte) 126);
						members[index].name = NameUtil.formatName(-94, ((ChainNode) members[index]).key);
						members[index].index = ((PacketBuffer) SpriteLoader.spriteCache).readInt(-92);
						members[index].flags = ((PacketBuffer) SpriteLoader.spriteCache).readByte(16711680);
						members[index].label2 = ((PacketBuffer) SpriteLoader.spriteCache).readString((byte) 88);
						if (~((ChainNode) members[index]).key == ~DefinitionLoader.reservedTime) {
							ClanState.clanRank = members[index].flags;
						}
						index++;
						state = 1;
					}
				}
				// Opcode 84 sets a varp from a single byte value.
				if (ClientState.opcode == 84) {
					byte value = ((PacketBuffer) SpriteLoader.spriteCache).readByteComplement(false);
					SceneSaver.setVarp(((PacketBuffer) SpriteLoader.spriteCache).readUShort((byte) -127), 4547, value);
					ClientState.opcode = -1;
					return true;
				}
				// Opcode 150 applies a small signed value to a component.
				if (~ClientState.opcode == -151) {
					int counter = ((PacketBuffer) SpriteLoader.spriteCache).readIntAlt(1233508208);
					int componentId = ((PacketBuffer) SpriteLoader.spriteCache).readIntLE((byte) -19);
					int value = ((PacketBuffer) SpriteLoader.spriteCache).readSmallShort((byte) 49);
					if (Friends.isAllowed(counter, (byte) 68)) {
						ComponentUpdates.applyComponentValue(value, (byte) -46, componentId);
					}
					ClientState.opcode = -1;
					return true;
				}
				// Opcode 127 sets the same base coordinates as opcode 139, in the opposite field
				// order and without sub-packets.
				if (~ClientState.opcode == -128) {
					SoundMixer.pendingFlagX = ((PacketBuffer) SpriteLoader.spriteCache).readUByteA((byte) 21);
					ObjectCache.updateBaseY = ((PacketBuffer) SpriteLoader.spriteCache).readUByteNeg(125);
					ClientState.opcode = -1;
					return true;
				}
				// Opcode 57 runs a client script. The type string lists the argument kinds, and
				// the loop fills args from the last type to the first. It reads a string for an
				// 's' and an int for any other character. The script id is read last and goes into
				// args[0]. For types "is", it reads a string into args[2], then an int into
				// args[1], then the id.
				if (~ClientState.opcode == -58) {
					int counter = ((PacketBuffer) SpriteLoader.spriteCache).readInt(-60);
					String types = ((PacketBuffer) SpriteLoader.spriteCache).readString((byte) -88);
					Object[] args = new Object[types.length() - -1];
					int index = types.length() - 1;
					int state;
					if (debug) {
						state = 0;
					} else {
						state = 1;
					}
					while (true) {
						if (state != 0) {
							if (index < 0) {
								args[0] = new Integer(((PacketBuffer) SpriteLoader.spriteCache).readInt((byte) 123));
								if (Friends.isAllowed(counter, (byte) 69)) {
									ScriptValue script = new ScriptValue();
									script.args = args;
									ScriptEvaluator.runScript(8170, script);
								}
								ClientState.opcode = -1;
								return true;
							}
							state = 0;
							continue;
						}
						if (~types.charAt(index) != -116) {
							args[1 + index] = new Integer(((PacketBuffer) SpriteLoader.spriteCache).readInt((byte) 103));
							if (debug) {
								args[1 + index] = ((PacketBuffer) SpriteLoader.spriteCache).readString((byte) -85);
							}
						} else {
							args[1 + index] = ((PacketBuffer) SpriteLoader.spriteCache).readString((byte) -85);
						}
						index--;
						state = 1;
					}
				}
				// Opcode 102, where 65535 again means none.
				if (~ClientState.opcode == -103) {
					int id = ((PacketBuffer) SpriteLoader.spriteCache).readInt(-96);
					int delay = ((PacketBuffer) SpriteLoader.spriteCache).readNegUByte(-127);
					if (~id == -65536) {
						id = -1;
					}
					SceneRenderer7.setHoverTarget(delay, id, (byte) 87);
					ClientState.opcode = -1;
					return true;
				}
				// Opcode 106 sets an interface setting, with 65535 mapped to -1.
				if (ClientState.opcode == 106) {
					int componentId = ((PacketBuffer) SpriteLoader.spriteCache).readMediumAlt(31719);
					int value = ((PacketBuffer) SpriteLoader.spriteCache).readUByteNeg(118);
					int setting = ((PacketBuffer) SpriteLoader.spriteCache).readIntAlt(1233508208);
					if (~setting == -65536) {
						setting = -1;
					}
					Camera.setInterfaceSetting(value, 16491, setting, componentId);
					ClientState.opcode = -1;
					return true;
				}
				// Opcode 31 opens a sub-interface at componentId. Any node already there is
				// refreshed first, with true when it held a different interface.
				if (~ClientState.opcode == -32) {
					int componentId = ((PacketBuffer) SpriteLoader.spriteCache).readIntLE((byte) -19);
					int type = ((PacketBuffer) SpriteLoader.spriteCache).readUByte(-74);
					int interfaceId = ((PacketBuffer) SpriteLoader.spriteCache).readIntAlt(1233508208);
					if (Friends.isAllowed(((PacketBuffer) SpriteLoader.spriteCache).readInt(-124), (byte) 48)) {
						Config node = (Config) TileLoader.tileCache.findByKey((long) componentId, (byte) -115);
						if (node != null) {
							SceneStateManager.refreshScene(node, ~node.interfaceId != ~interfaceId, 101);
						}
						ToneSynth.openWorld(componentId, false, type, interfaceId);
					}
					ClientState.opcode = -1;
					return true;
				}
				if (ClientState.opcode == 172) {
					int counter = ((PacketBuffer) SpriteLoader.spriteCache).readInt(-40);
					int componentId = ((PacketBuffer) SpriteLoader.spriteCache).readIntAlt((byte) -59);
					int value = ((PacketBuffer) SpriteLoader.spriteCache).readIntAlt(1233508208);
					if (Friends.isAllowed(counter, (byte) 124)) {
						HeightMapSmoother.applyConfig(value, componentId, false);
					}
					ClientState.opcode = -1;
					return true;
				}
				// Opcode 77 changes the screen mode once the counter passes.
				if (~ClientState.opcode == -78) {
					int counter = ((PacketBuffer) SpriteLoader.spriteCache).readUShort((byte) -120);
					int mode = ((PacketBuffer) SpriteLoader.spriteCache).readNegUByte(-127);
					if (Friends.isAllowed(counter, (byte) 49)) {
						ScreenModeState.screenMode = mode;
					}
					ClientState.opcode = -1;
					return true;
				}
				// Opcode 208 clears the target of every filled player slot and then of every
				// filled NPC slot.
				if (~ClientState.opcode == -209) {
					int index = 0;
					int state;
					if (debug) {
						state = 0;
					} else {
						state = 1;
					}
					while (true) {
						if (state != 0) {
							if (~index <= ~NpcTable.players.length) {
								int npcIndex = 0;
								int npcState;
								if (debug) {
									npcState = 0;
								} else {
									npcState = 1;
								}
								while (true) {
									if (npcState != 0) {
										if (ActorTable.npcs.length <= npcIndex) {
											ClientState.opcode = -1;
											return true;
										}
										npcState = 0;
										continue;
									}
									if (ActorTable.npcs[npcIndex] != null) {
										((MovingEntity) ActorTable.npcs[npcIndex]).targetIndex = -1;
									}
									npcIndex++;
									npcState = 1;
								}
							}
							state = 0;
							continue;
						}
						if (NpcTable.players[index] != null) {
							((MovingEntity) NpcTable.players[index]).targetIndex = -1;
						}
						index++;
						state = 1;
					}
				}
				// Opcode 182 adds, updates or removes one clan member. A set sign bit in the hash
				// means the member left.
				if (~ClientState.opcode == -183) {
					long hash = ((PacketBuffer) SpriteLoader.spriteCache).readLong((byte) 126);
					int world = ((PacketBuffer) SpriteLoader.spriteCache).readInt(-111);
					byte rank = ((PacketBuffer) SpriteLoader.spriteCache).readByte(16711680);
					int leaving = 0;
					if (~(hash & 0x8000000000000000L) != -1L) {
						leaving = 1;
					}
					if (leaving == 0) {
						String worldName = ((PacketBuffer) SpriteLoader.spriteCache).readString((byte) 89);
						MenuManager member = new MenuManager();
						((ChainNode) member).key = hash;
						member.name = NameUtil.formatName(92, ((ChainNode) member).key);
						member.index = world;
						member.flags = rank;
						member.label2 = worldName;
						int index = -1 + FileStore.pending;
						int state;
						if (debug) {
							state = 0;
						} else {
							state = 1;
						}
						// Scans backwards from the last member. An equal name updates that entry
						// in place and returns. A name sorting after the new one moves the scan
						// down. The first name sorting before it stops the scan, leaving index as
						// the entry after which the new member goes, or -1 for the front.
						while (true) {
							if (state != 0) {
								if (~index <= -1) {
									state = 0;
									continue;
								}
							} else {
								int order = ChainNode.entryPool[index].name.compareTo(member.name);
								if (~order == -1) {
									ChainNode.entryPool[index].index = world;
									ChainNode.entryPool[index].flags = rank;
									ChainNode.entryPool[index].label2 = worldName;
									if (DefinitionLoader.reservedTime == hash) {
										ClanState.clanRank = rank;
									}
									InterfaceCycles.clanChatCycle = DefinitionLoader.reservedInt;
									ClientState.opcode = -1;
									return true;
								}
								if (~order <= -1 || debug) {
									index--;
									state = 1;
									continue;
								}
							}
							break;
						}
						// When the member array is already full, the new member is dropped.
						if (ChainNode.entryPool.length <= FileStore.pending) {
							ClientState.opcode = -1;
							return true;
						}
						int shift = -1 + FileStore.pending;
						int shiftState;
						if (debug) {
							shiftState = 0;
						} else {
							shiftState = 1;
						}
						// Entries after index shift up one place, last one first so nothing is
						// overwritten, and the member is stored at index + 1. For names [Ann, Cat]
						// with Bob joining, index stops at 0, Cat moves to slot 2, and Bob lands
						// in slot 1.
						while (true) {
							if (shiftState != 0) {
								if (shift <= index) {
									if (FileStore.pending == 0) {
										ChainNode.entryPool = new MenuManager[100];
									}
									ChainNode.entryPool[index - -1] = member;
									if (~DefinitionLoader.reservedTime == ~hash) {
										ClanState.clanRank = rank;
									}
									FileStore.pending++;
									if (debug) {
										break;
									}
									InterfaceCycles.clanChatCycle = DefinitionLoader.reservedInt;
									ClientState.opcode = -1;
									return true;
								}
								shiftState = 0;
							} else {
								ChainNode.entryPool[1 + shift] = ChainNode.entryPool[shift];
								shift--;
								shiftState = 1;
							}
						}
					}
					// Removal. With no members there is nothing to do. The entry must match both
					// the hash with its sign bit cleared and the world. Later entries shift down
					// one place and the last slot is nulled.
					if (FileStore.pending == 0) {
						ClientState.opcode = -1;
						return true;
					}
					long maskedHash = hash & 0x7fffffffffffffffL;
					int removed = 0;
					int position = 0;
					int state;
					if (debug) {
						state = 0;
					} else {
						state = 1;
					}
					while (true) {
						if (state != 0) {
							if (FileStore.pending > position) {
								state = 0;
								continue;
							}
						} else if (~maskedHash != ~((ChainNode) ChainNode.entryPool[position]).key
								|| world != ChainNode.entryPool[position].index || debug) {
							position++;
							state = 1;
							continue;
						}
						if (FileStore.pending > position) {
							int shiftState;
							if (debug) {
								shiftState = 0;
							} else {
								shiftState = 1;
							}
							while (true) {
								if (shiftState != 0) {
									if (position >= FileStore.pending - 1) {
										FileStore.pending--;
										ChainNode.entryPool[FileStore.pending] = null;
										break;
									}
									shiftState = 0;
								} else {
									ChainNode.entryPool[position] = ChainNode.entryPool[1 + position];
									position++;
									shiftState = 1;
								}
							}
						}
						break;
					}
					InterfaceCycles.clanChatCycle = DefinitionLoader.reservedInt;
					ClientState.opcode = -1;
					return true;
				}
				// Opcode 179 resets all components once the counter passes.
				if (ClientState.opcode == 179) {
					if (Friends.isAllowed(((PacketBuffer) SpriteLoader.spriteCache).readInt(-39), (byte) 76)) {
						ComponentReset.resetAll((byte) 120);
					}
					ClientState.opcode = -1;
					return true;
				}
				// Opcode 86 clears empty slots and adds 32 to the changed-varp count.
				if (~ClientState.opcode == -87) {
					BufferTables.clearEmptySlots((byte) -119);
					SettingsLoader.refreshState(119);
					ClientState.opcode = -1;
					SceneCacheReset2.changedVarpCount += 32;
					return true;
				}
				// Opcode 40 reads both offsets before the counter.
				if (~ClientState.opcode == -41) {
					int offsetX = ((PacketBuffer) SpriteLoader.spriteCache).readInt((byte) 100);
					int offsetY = ((PacketBuffer) SpriteLoader.spriteCache).readUShortAlt(-98);
					int counter = ((PacketBuffer) SpriteLoader.spriteCache).readUShort((byte) -104);
					int componentId = ((PacketBuffer) SpriteLoader.spriteCache).readShortSum(false);
					if (Friends.isAllowed(counter, (byte) 70)) {
						WorldPageLinker.flagSlot(componentId, offsetX, offsetY, (byte) 24);
					}
					ClientState.opcode = -1;
					return true;
				}
				// Opcode 24 sets one hint icon. The header byte holds the slot in its upper bits
				// and the type in the low 5 bits, and type 0 clears the slot. The icon is kept
				// only if its sprite index falls inside the sprite table.
				if (ClientState.opcode == 24) {
					int header = ((PacketBuffer) SpriteLoader.spriteCache).readUByte(-111);
					int slot = header >> -444348347;
					int type = header & 0x1f;
					if (type == 0) {
						Flags.hintIcons[slot] = null;
						ClientState.opcode = -1;
						return true;
					}
					HintIcon icon = new HintIcon();
					icon.type = type;
					icon.spriteIndex = ((PacketBuffer) SpriteLoader.spriteCache).readUByte(-96);
					if (icon.spriteIndex >= 0 && ~HintArrows.sprites.length < ~icon.spriteIndex) {
						read: {
							// Types 1 and 10 follow an entity: its index is read, then 5 bytes are
							// stepped over.
							if (icon.type == 1 || ~icon.type == -11) {
								icon.entityIndex = ((PacketBuffer) SpriteLoader.spriteCache).readInt(-72);
								((PacketBuffer) SpriteLoader.spriteCache).position += 5;
								if (!debug) {
									break read;
								}
							}
							// Types 2 to 6 point at a tile and differ only in the offset within
							// it: 2 is (64,64), 3 is (0,64), 4 is (128,64), 5 is (64,0) and 6 is
							// (64,128). All of them are stored as type 2 afterwards.
							if (icon.type >= 2 && ~icon.type >= -7) {
								if (icon.type == 2) {
									icon.offsetX = 64;
									icon.offsetY = 64;
								}
								if (~icon.type == -4) {
									icon.offsetY = 64;
									icon.offsetX = 0;
								}
								if (icon.type == 4) {
									icon.offsetX = 128;
									icon.offsetY = 64;
								}
								if (icon.type == 5) {
									icon.offsetX = 64;
									icon.offsetY = 0;
								}
								if (icon.type == 6) {
									icon.offsetY = 128;
									icon.offsetX = 64;
								}
								icon.type = 2;
								icon.tileX = ((PacketBuffer) SpriteLoader.spriteCache).readInt(-91);
								icon.tileY = ((PacketBuffer) SpriteLoader.spriteCache).readInt(-114);
								icon.height = ((PacketBuffer) SpriteLoader.spriteCache).readUByte(-103);
								icon.drawDistance = ((PacketBuffer) SpriteLoader.spriteCache).readInt(-78);
							}
						}
						icon.modelId = ((PacketBuffer) SpriteLoader.spriteCache).readInt(-124);
						if (icon.modelId == 65535) {
							icon.modelId = -1;
						}
						Flags.hintIcons[slot] = icon;
					}
					ClientState.opcode = -1;
					return true;
				}
				// Opcode 185 sets run energy and flags the tabs for redraw.
				if (ClientState.opcode == 185) {
					SettingsLoader.refreshState(112);
					PlayerStats.runEnergy = ((PacketBuffer) SpriteLoader.spriteCache).readUByte(-99);
					ClientState.opcode = -1;
					InterfaceCycles.tabRedrawCycle = DefinitionLoader.reservedInt;
					return true;
				}
				// Opcode 166 mirrors opcode 53 but sets the target mask instead. An existing entry
				// keeps its flags, slot -1 takes its flags from the component layout, and other
				// new slots get 0.
				if (ClientState.opcode == 166) {
					int componentId = ((PacketBuffer) SpriteLoader.spriteCache).readIntAlt((byte) -59);
					int counter = ((PacketBuffer) SpriteLoader.spriteCache).readInt(-48);
					int firstSlot = ((PacketBuffer) SpriteLoader.spriteCache).readIntAlt(1233508208);
					if (firstSlot == 65535) {
						firstSlot = -1;
					}
					int lastSlot = ((PacketBuffer) SpriteLoader.spriteCache).readIntAlt(1233508208);
					int targetMask = ((PacketBuffer) SpriteLoader.spriteCache).readInt(-76);
					if (lastSlot == 65535) {
						lastSlot = -1;
					}
					if (Friends.isAllowed(counter, (byte) 51)) {
						int slot = firstSlot;
						int state;
						if (debug) {
							state = 0;
						} else {
							state = 1;
						}
						while (true) {
							if (state != 0) {
								if (lastSlot < slot) {
									break;
								}
								state = 0;
							} else {
								long key = ((long) componentId << 1551299872) - -(long) slot;
								Clock existing = (Clock) SceneRenderer2.tileCache.findByKey(key, (byte) -115);
								Clock updated;
								build: {
									if (existing == null) {
										if (slot == -1) {
											updated = new Clock(
													SceneLoader.getObject(8931, componentId).layout.flags,
													targetMask);
											if (!debug) {
												break build;
											}
										}
										updated = new Clock(0, targetMask);
										if (!debug) {
											break build;
										}
									}
									updated = new Clock(existing.flags, targetMask);
									((ChainNode) existing).unlink(113);
								}
								SceneRenderer2.tileCache.insert(key, updated, (byte) 93);
								slot++;
								state = 1;
							}
						}
					}
					ClientState.opcode = -1;
					return true;
				}
				// Opcode 62 positions the camera once the counter passes.
				if (~ClientState.opcode == -63) {
					int counter = ((PacketBuffer) SpriteLoader.spriteCache).readInt(-116);
					int firstValue = ((PacketBuffer) SpriteLoader.spriteCache).readUByte(-96);
					int secondValue = ((PacketBuffer) SpriteLoader.spriteCache).readUByte(-121);
					int wordValue = ((PacketBuffer) SpriteLoader.spriteCache).readInt(-48);
					int thirdValue = ((PacketBuffer) SpriteLoader.spriteCache).readUByte(-72);
					int fourthValue = ((PacketBuffer) SpriteLoader.spriteCache).readUByte(-75);
					if (Friends.isAllowed(counter, (byte) 112)) {
						ObjectDefinitionData.setCameraPosition(true, firstValue, wordValue, secondValue, (byte) 120,
								thirdValue, fourthValue);
					}
					ClientState.opcode = -1;
					return true;
				}
				// Opcode 228 shows a quick-chat message with no channel, as type 19, with no
				// repeat or ignore check.
				if (~ClientState.opcode == -229) {
					long senderHash = ((PacketBuffer) SpriteLoader.spriteCache).readLong((byte) 126);
					int quickChatId = ((PacketBuffer) SpriteLoader.spriteCache).readInt(-55);
					ClientState3.pushMessage(null,
							ChatDefinitions.getQuickChat((byte) -93, quickChatId).decode(SpriteLoader.spriteCache,
									(byte) 66),
							(byte) -16, NameFormatter.longToName(senderHash, (byte) -103), quickChatId, 19);
					ClientState.opcode = -1;
					return true;
				}
				if (ClientState.opcode == 121) {
					ConfigDefinitionLoader.loadMapRegions(-116, false);
					ClientState.opcode = -1;
					return true;
				}
				// Opcode 38: bit 0 of the packed byte gives the flag, since ~(1 & packed) == -2
				// means the bit is set, and the shifted value goes to ImageCache2.drawCalls, which
				// opcode 173 uses as the plane.
				if (~ClientState.opcode == -39) {
					int packed = ((PacketBuffer) SpriteLoader.spriteCache).readNegUByte(-118);
					int x = ((PacketBuffer) SpriteLoader.spriteCache).readUByteA((byte) 21);
					int y = ((PacketBuffer) SpriteLoader.spriteCache).readUByte(-50);
					ImageCache2.drawCalls = packed >> -847496351;
					AppHost.localPlayer.updateAnimation(x, ~(1 & packed) == -2, false, y);
					ClientState.opcode = -1;
					return true;
				}
				// Opcode 241 builds a model id from two fields, shifting the unsigned short left
				// and ORing in the other.
				if (ClientState.opcode == 241) {
					int lowBits = ((PacketBuffer) SpriteLoader.spriteCache).readMediumAlt((byte) -47);
					int componentId = ((PacketBuffer) SpriteLoader.spriteCache).readInt((byte) 102);
					int highBits = ((PacketBuffer) SpriteLoader.spriteCache).readUShort((byte) -111);
					int counter = ((PacketBuffer) SpriteLoader.spriteCache).readIntAlt(1233508208);
					int parameter = ((PacketBuffer) SpriteLoader.spriteCache).readIntAlt(1233508208);
					if (Friends.isAllowed(counter, (byte) 112)) {
						ChunkState.setComponentModel(-1, 7, componentId, parameter, highBits << 386443760 | lowBits);
					}
					ClientState.opcode = -1;
					return true;
				}
				// Opcode 98 applies a component setting once the counter passes.
				if (~ClientState.opcode == -99) {
					int counter = ((PacketBuffer) SpriteLoader.spriteCache).readMediumAlt((byte) -24);
					int componentId = ((PacketBuffer) SpriteLoader.spriteCache).readIntAlt((byte) -59);
					int value = ((PacketBuffer) SpriteLoader.spriteCache).readUShort((byte) -106);
					if (Friends.isAllowed(counter, (byte) 41)) {
						Entry.applyComponentSetting(value, componentId, 12);
					}
					ClientState.opcode = -1;
					return true;
				}
				// Opcode 37 replaces the ignore list. Each entry is an 8-byte hash, so a 40-byte
				// body gives 5 names. AssetLoader.slot becomes the count used by every ignore
				// check in this method.
				if (ClientState.opcode == 37) {
					AssetLoader.slot = ResourceLoader.priority / 8;
					int index = 0;
					int state;
					if (debug) {
						state = 0;
					} else {
						state = 1;
					}
					while (true) {
						if (state != 0) {
							if (AssetLoader.slot <= index) {
								MathUtil.friendListCycle = DefinitionLoader.reservedInt;
								ClientState.opcode = -1;
								return true;
							}
							state = 0;
							continue;
						}
						IgnoreList.names[index] = ((PacketBuffer) SpriteLoader.spriteCache).readLong((byte) 127);
						PlayerLists.ignoreNames[index] = NameUtil.decodeName(IgnoreList.names[index], true);
						PlayerLists.ignoreFlags[index] = false;
						index++;
						state = 1;
					}
				}
				// Opcode 187 empties a component's inventory, and each slot ends at 0 because the
				// -1 is overwritten right away.
				if (ClientState.opcode == 187) {
					InterfaceDefinition component = SceneLoader.getObject(8931,
							((PacketBuffer) SpriteLoader.spriteCache).readIntLE((byte) -19));
					int index = 0;
					int state;
					if (debug) {
						state = 0;
					} else {
						state = 1;
					}
					while (true) {
						if (state != 0) {
							if (component.inventory.length <= index) {
								InterfaceRedraw.markDirty((byte) 27, component);
								ClientState.opcode = -1;
								return true;
							}
							state = 0;
							continue;
						}
						component.inventory[index] = -1;
						component.inventory[index] = 0;
						index++;
						state = 1;
					}
				}
				// Opcode 205 sets the minimap state.
				if (~ClientState.opcode == -206) {
					SkillState.minimapState = ((PacketBuffer) SpriteLoader.spriteCache).readUByte(-61);
					ClientState.opcode = -1;
					return true;
				}
				// Opcode 92 sets the viewport once the counter passes.
				if (ClientState.opcode == 92) {
					int counter = ((PacketBuffer) SpriteLoader.spriteCache).readUShort((byte) -109);
					int firstValue = ((PacketBuffer) SpriteLoader.spriteCache).readInt(-63);
					int secondValue = ((PacketBuffer) SpriteLoader.spriteCache).readInt(-86);
					if (Friends.isAllowed(counter, (byte) 122)) {
						SceneCacheReset.setViewport(-125, firstValue, secondValue);
					}
					ClientState.opcode = -1;
					return true;
				}
				// Opcode 27: a second byte of 0 creates an empty entry. Otherwise the position
				// steps back one byte, so the StyleEntry constructor reads that byte as part of
				// its own data.
				if (ClientState.opcode == 27) {
					int slot = ((PacketBuffer) SpriteLoader.spriteCache).readUByte(-122);
					if (((PacketBuffer) SpriteLoader.spriteCache).readUByte(-86) == 0) {
						StyleTable.entries[slot] = new StyleEntry();
						if (!debug) {
							ClientState.opcode = -1;
							InterfaceCycles.slotUpdateCycle = DefinitionLoader.reservedInt;
							return true;
						}
					}
					((PacketBuffer) SpriteLoader.spriteCache).position--;
					StyleTable.entries[slot] = new StyleEntry(SpriteLoader.spriteCache);
					ClientState.opcode = -1;
					InterfaceCycles.slotUpdateCycle = DefinitionLoader.reservedInt;
					return true;
				}
				// Opcode 49 sets one skill's experience and current level, then derives the base
				// level from 98 experience thresholds. Starting from 1, each threshold at or below
				// the experience sets the level to index + 2, so the last one met wins. If only
				// thresholds 0 to 4 are met, the base level is 6. The skill also enters the
				// 32-slot ring of changed skills.
				if (~ClientState.opcode == -50) {
					SettingsLoader.refreshState(114);
					int experience = ((PacketBuffer) SpriteLoader.spriteCache).readIntAlt((byte) -59);
					int skill = ((PacketBuffer) SpriteLoader.spriteCache).readNegUByte(-82);
					int level = ((PacketBuffer) SpriteLoader.spriteCache).readNegUByte(-98);
					SkillTable.skillExperience[skill] = experience;
					PlayerLists.skillLevels[skill] = level;
					SkillState.skillBaseLevels[skill] = 1;
					int index = 0;
					int state;
					if (debug) {
						state = 0;
					} else {
						state = 1;
					}
					while (true) {
						if (state != 0) {
							if (index >= 98) {
								Entry.changedSkills[MathUtil.and(31, LocalObj.changedSkillCount++)] = skill;
								ClientState.opcode = -1;
								return true;
							}
							state = 0;
							continue;
						}
						if (RenderCache.experienceTable[index] <= experience) {
							SkillState.skillBaseLevels[skill] = 2 + index;
						}
						index++;
						state = 1;
					}
				}
				// Opcode 245 shows a compressed text, normalized and formatted, as message type 6
				// from the sender.
				if (~ClientState.opcode == -246) {
					long senderHash = ((PacketBuffer) SpriteLoader.spriteCache).readLong((byte) 127);
					String message = MathUtil2
							.formatChat(RegionLoader.normalizeText(-106, TitleScreenLoader.readCompressedString(100, SpriteLoader.spriteCache, 32767)));
					FrameDefinition.pushMessage(6, NameFormatter.longToName(senderHash, (byte) -103), true, message);
					ClientState.opcode = -1;
					return true;
				}
				// Opcode 221 sets a player right-click option. Slots 1 to 8 map to array indexes 0
				// to 7. The string "null" removes the option, and a priority of 0 places it on
				// top.
				if (ClientState.opcode == 221) {
					int cursor = ((PacketBuffer) SpriteLoader.spriteCache).readIntAlt(1233508208);
					if (~cursor == -65536) {
						cursor = -1;
					}
					int slot = ((PacketBuffer) SpriteLoader.spriteCache).readUByte(-91);
					int priority = ((PacketBuffer) SpriteLoader.spriteCache).readUByte(-116);
					String option = ((PacketBuffer) SpriteLoader.spriteCache).readString((byte) 79);
					if (~slot <= -2 && slot <= 8) {
						if (option.equalsIgnoreCase("null")) {
							option = null;
						}
						Entry.playerOptions[-1 + slot] = option;
						ObjectLoader.pixelBuffer[-1 + slot] = cursor;
						OptionFlags.optionOnTop[-1 + slot] = ~priority == -1;
					}
					ClientState.opcode = -1;
					return true;
				}
				// Opcode 14 is a quick-chat private message of type 18, with the same repeat and
				// ignore checks as opcode 87. Only rights 2 gets <img=1>, rights 1 gets <img=0>,
				// and rights 3 shows the plain name.
				if (~ClientState.opcode == -15) {
					long senderHash = ((PacketBuffer) SpriteLoader.spriteCache).readLong((byte) 126);
					long high = ((PacketBuffer) SpriteLoader.spriteCache).readInt(-116);
					long low = ((PacketBuffer) SpriteLoader.spriteCache).readMedium(-98);
					int rights = ((PacketBuffer) SpriteLoader.spriteCache).readUByte(-125);
					int quickChatId = ((PacketBuffer) SpriteLoader.spriteCache).readInt(-38);
					long messageId = low + (high << -677785824);
					int ignored = 0;
					int index = 0;
					int state;
					if (debug) {
						state = 0;
					} else {
						state = 1;
					}
					while (true) {
						if (state == 0) {
							if (messageId == MessageHistory.recentMessageIds[index]) {
								ignored = 1;
								if (!debug) {
									break;
								}
							}
							index++;
							state = 1;
							continue;
						}
						if (index < 100) {
							state = 0;
							continue;
						}
						if (~rights >= -2) {
							int ignoreIndex = 0;
							int innerState;
							if (debug) {
								innerState = 0;
							} else {
								innerState = 1;
							}
							while (true) {
								if (innerState != 0) {
									if (ignoreIndex >= AssetLoader.slot) {
										break;
									}
									innerState = 0;
								} else {
									if (IgnoreList.names[ignoreIndex] == senderHash) {
										ignored = 1;
										if (!debug) {
											break;
										}
									}
									ignoreIndex++;
									innerState = 1;
								}
							}
						}
						break;
					}
					if (ignored == 0 && ~PrivacyState.chatRestriction == -1) {
						MessageHistory.recentMessageIds[MessageCursor.messageIndex] = messageId;
						MessageCursor.messageIndex = (MessageCursor.messageIndex - -1) % 100;
						String message = ChatDefinitions.getQuickChat((byte) -38, quickChatId)
								.decode(SpriteLoader.spriteCache, (byte) 66);
						if (~rights == -3) {
							ClientState3.pushMessage(null, message, (byte) -96,
									new StringBuffer("<img=1>")
											.append(NameFormatter.longToName(senderHash, (byte) -103)).toString(),
									quickChatId, 18);
							if (!debug) {
								ClientState.opcode = -1;
								return true;
							}
						}
						if (~rights != -2) {
							ClientState3.pushMessage(null, message, (byte) -88,
									NameFormatter.longToName(senderHash, (byte) -103), quickChatId, 18);
							if (!debug) {
								ClientState.opcode = -1;
								return true;
							}
						}
						ClientState3.pushMessage(null, message, (byte) -72,
								new StringBuffer("<img=0>")
										.append(NameFormatter.longToName(senderHash, (byte) -103)).toString(),
								quickChatId, 18);
					}
					ClientState.opcode = -1;
					return true;
				}
				// Opcode 82 sets a component state once the counter passes.
				if (~ClientState.opcode == -83) {
					int firstValue = ((PacketBuffer) SpriteLoader.spriteCache).readIntAlt((byte) -59);
					int secondValue = ((PacketBuffer) SpriteLoader.spriteCache).readUByte(-113);
					if (Friends.isAllowed(((PacketBuffer) SpriteLoader.spriteCache).readMediumAlt((byte) -112),
							(byte) 54)) {
						SceneCacheReset2.setComponentState(7, firstValue, secondValue);
					}
					ClientState.opcode = -1;
					return true;
				}
				// Opcode 143 zeroes the countdown.
				if (ClientState.opcode == 143) {
					ClientState.opcode = -1;
					VertexIndex.countdown = 0;
					return true;
				}
				// Opcode 23 passes its fields to setConfig in wire order, whereas opcode 120 reads
				// the value first.
				if (~ClientState.opcode == -24) {
					Lists.setConfig(-122, ((PacketBuffer) SpriteLoader.spriteCache).readUShort((byte) -116),
							((PacketBuffer) SpriteLoader.spriteCache).readIntLE((byte) -19));
					ClientState.opcode = -1;
					return true;
				}
				// Opcode 138 sets a component's model zoom and both rotations.
				if (ClientState.opcode == 138) {
					int rotationX = ((PacketBuffer) SpriteLoader.spriteCache).readIntAlt(1233508208);
					int zoom = ((PacketBuffer) SpriteLoader.spriteCache).readIntAlt(1233508208);
					int componentId = ((PacketBuffer) SpriteLoader.spriteCache).readIntLE((byte) -19);
					int counter = ((PacketBuffer) SpriteLoader.spriteCache).readUShort((byte) -102);
					int rotationY = ((PacketBuffer) SpriteLoader.spriteCache).readUShort((byte) -120);
					if (Friends.isAllowed(counter, (byte) 85)) {
						ChunkState.setComponentZoom(zoom, 250, rotationX, componentId, rotationY);
					}
					ClientState.opcode = -1;
					return true;
				}
				// Opcode 189 sets a component's option text.
				if (ClientState.opcode == 189) {
					int counter = ((PacketBuffer) SpriteLoader.spriteCache).readIntAlt(1233508208);
					String text = ((PacketBuffer) SpriteLoader.spriteCache).readString((byte) 74);
					int componentId = ((PacketBuffer) SpriteLoader.spriteCache).readInt((byte) 105);
					if (Friends.isAllowed(counter, (byte) 61)) {
						ChatText.setComponentOption((byte) -72, componentId, text);
					}
					ClientState.opcode = -1;
					return true;
				}
				// Opcode 248 sets carried weight and flags the tabs for redraw.
				if (~ClientState.opcode == -249) {
					SettingsLoader.refreshState(127);
					WeightState.carriedWeight = ((PacketBuffer) SpriteLoader.spriteCache).readUShortAlt(-101);
					InterfaceCycles.tabRedrawCycle = DefinitionLoader.reservedInt;
					ClientState.opcode = -1;
					return true;
				}
				// Opcode 91 reruns the root interface script with argument 0 when one is open.
				if (ClientState.opcode == 91) {
					if (ImageCache.pendingFlag != -1) {
						ActionRunner.runInterfaceScript(ImageCache.pendingFlag, 0, 21767);
					}
					ClientState.opcode = -1;
					return true;
				}
				// Opcode 178 copies every varp from LayoutUtil.pixelBuffer into
				// OldBuffer.varpValues. Only changed values are applied and recorded in the
				// 32-slot ring of changed varps.
				if (ClientState.opcode == 178) {
					int index = 0;
					int state;
					if (debug) {
						state = 0;
					} else {
						state = 1;
					}
					while (true) {
						if (state != 0) {
							if (~index <= ~OldBuffer.varpValues.length) {
								ClientState.opcode = -1;
								return true;
							}
							state = 0;
							continue;
						}
						if (LayoutUtil.pixelBuffer[index] != OldBuffer.varpValues[index]) {
							OldBuffer.varpValues[index] = LayoutUtil.pixelBuffer[index];
							ObjectDefinitionData.applyObjectParam(index, (byte) 34);
							MenuActionHandler.changedVarps[MathUtil.and(31, SceneCacheReset2.changedVarpCount++)] = index;
						}
						index++;
						state = 1;
					}
				}
				// Opcode 119 is a private text message. Besides the repeat and ignore checks, a
				// rights 0 or 1 message is dropped when the filter is on and the player is not
				// staff, or when hideAll is set. Rights 2 or 3 show as type 7 with <img=1>, rights
				// 1 as type 7 with <img=0>, and others as type 3.
				if (~ClientState.opcode == -120) {
					long senderHash = ((PacketBuffer) SpriteLoader.spriteCache).readLong((byte) 126);
					long high = ((PacketBuffer) SpriteLoader.spriteCache).readInt(-60);
					long low = ((PacketBuffer) SpriteLoader.spriteCache).readMedium(-117);
					int rights = ((PacketBuffer) SpriteLoader.spriteCache).readUByte(-59);
					int ignored = 0;
					long messageId = low + (high << -1322097760);
					int index = 0;
					int state;
					if (debug) {
						state = 0;
					} else {
						state = 1;
					}
					while (true) {
						if (state == 0) {
							if (~messageId == ~MessageHistory.recentMessageIds[index]) {
								ignored = 1;
								if (!debug) {
									break;
								}
							}
							index++;
							state = 1;
							continue;
						}
						if (index < 100) {
							state = 0;
							continue;
						}
						if (~rights >= -2) {
							if (ChatSettings.filterEnabled && !StaffStatus.isStaff || FilterState.hideAll) {
								ignored = 1;
								if (!debug) {
									break;
								}
							}
							int ignoreIndex = 0;
							int innerState;
							if (debug) {
								innerState = 0;
							} else {
								innerState = 1;
							}
							while (true) {
								if (innerState != 0) {
									if (~AssetLoader.slot >= ~ignoreIndex) {
										break;
									}
									innerState = 0;
								} else {
									if (senderHash == IgnoreList.names[ignoreIndex]) {
										ignored = 1;
										if (!debug) {
											break;
										}
									}
									ignoreIndex++;
									innerState = 1;
								}
							}
						}
						break;
					}
					if (ignored == 0 && PrivacyState.chatRestriction == 0) {
						MessageHistory.recentMessageIds[MessageCursor.messageIndex] = messageId;
						MessageCursor.messageIndex = (1 + MessageCursor.messageIndex) % 100;
						String message = MathUtil2
								.formatChat(RegionLoader.normalizeText(87, TitleScreenLoader.readCompressedString(100, SpriteLoader.spriteCache, 32767)));
						if (rights == 2 || rights == 3) {
							FrameDefinition.pushMessage(7,
									new StringBuffer("<img=1>")
											.append(NameFormatter.longToName(senderHash, (byte) -103)).toString(),
									true, message);
							if (!debug) {
								ClientState.opcode = -1;
								return true;
							}
						}
						if (~rights == -2) {
							FrameDefinition.pushMessage(7,
									new StringBuffer("<img=0>")
											.append(NameFormatter.longToName(senderHash, (byte) -103)).toString(),
									true, message);
							if (debug) {
								FrameDefinition.pushMessage(3, NameFormatter.longToName(senderHash, (byte) -103), true,
										message);
							}
						} else {
							FrameDefinition.pushMessage(3, NameFormatter.longToName(senderHash, (byte) -103), true, message);
						}
					}
					ClientState.opcode = -1;
					return true;
				}
				// Opcode 70 replaces a whole container. The component's slots are zeroed and the
				// container is reset. Then count entries follow, each giving the amount first,
				// where 255 means a four-byte amount, and then the item id. Items beyond the
				// component's array still reach the container store.
				if (ClientState.opcode == 70) {
					int componentId = ((PacketBuffer) SpriteLoader.spriteCache).readInt((byte) 90);
					int containerId = ((PacketBuffer) SpriteLoader.spriteCache).readInt(-65);
					if (~componentId > 69999) {
						containerId += 32768;
					}
					InterfaceDefinition component;
					if (componentId < 0) {
						component = null;
						if (debug) {
							component = SceneLoader.getObject(8931, componentId);
						}
					} else {
						component = SceneLoader.getObject(8931, componentId);
					}
					if (component != null) {
						int index = 0;
						int state;
						if (debug) {
							state = 0;
						} else {
							state = 1;
						}
						while (true) {
							if (state != 0) {
								if (~index <= ~component.inventory.length) {
									break;
								}
								state = 0;
							} else {
								component.inventory[index] = 0;
								component.stackSizes[index] = 0;
								index++;
								state = 1;
							}
						}
					}
					RenderCache.resetNodes((byte) 113, containerId);
					int count = ((PacketBuffer) SpriteLoader.spriteCache).readInt(-65);
					int index = 0;
					int state;
					if (debug) {
						state = 0;
					} else {
						state = 1;
					}
					while (true) {
						if (state != 0) {
							if (index >= count) {
								if (component != null) {
									InterfaceRedraw.markDirty((byte) 95, component);
								}
								SettingsLoader.refreshState(117);
								SceneSaver.changedContainers[MathUtil.and(EntityCache2.changedContainerCount++, 31)] = MathUtil
										.and(containerId, 32767);
								ClientState.opcode = -1;
								return true;
							}
							state = 0;
							continue;
						}
						int amount = ((PacketBuffer) SpriteLoader.spriteCache).readNegUByte(-77);
						if (amount == 255) {
							amount = ((PacketBuffer) SpriteLoader.spriteCache).readIntLE((byte) -19);
						}
						int itemId = ((PacketBuffer) SpriteLoader.spriteCache).readIntAlt(1233508208);
						if (component != null && ~index > ~component.inventory.length) {
							component.inventory[index] = itemId;
							component.stackSizes[index] = amount;
						}
						ObjectDefinition2.storeEntryValue(index, containerId, -1 + itemId, amount, (byte) 68);
						index++;
						state = 1;
					}
				}
				// Opcode 171 sets the instance count and redraws the friends list.
				if (ClientState.opcode == 171) {
					ObjectDefinition2.instanceCount = ((PacketBuffer) SpriteLoader.spriteCache).readUByte(-59);
					ClientState.opcode = -1;
					MathUtil.friendListCycle = DefinitionLoader.reservedInt;
					return true;
				}
				// Opcode 96 opens a root interface. Type 2 resets settings first, the id becomes
				// pendingFlag, overlays close, and all 100 component redraw flags are set.
				if (~ClientState.opcode == -97) {
					int counter = ((PacketBuffer) SpriteLoader.spriteCache).readUShort((byte) -102);
					int type = ((PacketBuffer) SpriteLoader.spriteCache).readNegUByte(-95);
					int interfaceId = ((PacketBuffer) SpriteLoader.spriteCache).readUShort((byte) -109);
					if (Friends.isAllowed(counter, (byte) 82)) {
						if (~type == -3) {
							TerrainRenderer.resetSettings(8156);
						}
						ImageCache.pendingFlag = interfaceId;
						MathUtil.openRootInterface(-92, interfaceId);
						NpcTable.closeOverlays(false, 79);
						ByteArrayPool.triggerInterface(1, ImageCache.pendingFlag);
						int index = 0;
						int state;
						if (debug) {
							state = 0;
						} else {
							state = 1;
						}
						while (true) {
							if (state != 0) {
								if (~index <= -101) {
									break;
								}
								state = 0;
							} else {
								EntityCache.componentRedraw[index] = true;
								index++;
								state = 1;
							}
						}
					}
					ClientState.opcode = -1;
					return true;
				}
				// Opcode 167 is a channel text message of type 9, with the same filters as opcode
				// 119. The byte after the sender hash is stepped over.
				if (ClientState.opcode == 167) {
					long senderHash = ((PacketBuffer) SpriteLoader.spriteCache).readLong((byte) 127);
					((PacketBuffer) SpriteLoader.spriteCache).readByte(16711680);
					long channelHash = ((PacketBuffer) SpriteLoader.spriteCache).readLong((byte) 127);
					long high = ((PacketBuffer) SpriteLoader.spriteCache).readInt(-117);
					long messageId = ((PacketBuffer) SpriteLoader.spriteCache).readMedium(-2) + (high << 153558624);
					int ignored = 0;
					int rights = ((PacketBuffer) SpriteLoader.spriteCache).readUByte(-64);
					int index = 0;
					int state;
					if (debug) {
						state = 0;
					} else {
						state = 1;
					}
					while (true) {
						if (state == 0) {
							if (MessageHistory.recentMessageIds[index] == messageId) {
								ignored = 1;
								if (!debug) {
									break;
								}
							}
							index++;
							state = 1;
							continue;
						}
						if (index < 100) {
							state = 0;
							continue;
						}
						if (rights <= 1) {
							if (ChatSettings.filterEnabled && !StaffStatus.isStaff || FilterState.hideAll) {
								ignored = 1;
								if (!debug) {
									break;
								}
							}
							int ignoreIndex = 0;
							int innerState;
							if (debug) {
								innerState = 0;
							} else {
								innerState = 1;
							}
							while (true) {
								if (innerState != 0) {
									if (AssetLoader.slot <= ignoreIndex) {
										break;
									}
									innerState = 0;
								} else {
									if (IgnoreList.names[ignoreIndex] == senderHash) {
										ignored = 1;
										if (!debug) {
											break;
										}
									}
									ignoreIndex++;
									innerState = 1;
								}
							}
						}
						break;
					}
					if (ignored == 0 && ~PrivacyState.chatRestriction == -1) {
						MessageHistory.recentMessageIds[MessageCursor.messageIndex] = messageId;
						MessageCursor.messageIndex = (MessageCursor.messageIndex + 1) % 100;
						String message = MathUtil2
								.formatChat(RegionLoader.normalizeText(-102, TitleScreenLoader.readCompressedString(100, SpriteLoader.spriteCache, 32767)));
						if (rights == 2 || rights == 3) {
							Scene2.addClanMessage((byte) 97, 9,
									new StringBuffer("<img=1>")
											.append(NameFormatter.longToName(senderHash, (byte) -103)).toString(),
									NameFormatter.longToName(channelHash, (byte) -103), message);
							if (!debug) {
								ClientState.opcode = -1;
								return true;
							}
						}
						if (rights == 1) {
							Scene2.addClanMessage((byte) -85, 9,
									new StringBuffer("<img=0>")
											.append(NameFormatter.longToName(senderHash, (byte) -103)).toString(),
									NameFormatter.longToName(channelHash, (byte) -103), message);
							if (debug) {
								Scene2.addClanMessage((byte) -95, 9, NameFormatter.longToName(senderHash, (byte) -103),
										NameFormatter.longToName(channelHash, (byte) -103), message);
							}
						} else {
							Scene2.addClanMessage((byte) -95, 9, NameFormatter.longToName(senderHash, (byte) -103),
									NameFormatter.longToName(channelHash, (byte) -103), message);
						}
					}
					ClientState.opcode = -1;
					return true;
				}
				// Opcode 61 sets the public and private chat modes and one more byte.
				if (ClientState.opcode == 61) {
					NameFormatter.publicChatMode = ((PacketBuffer) SpriteLoader.spriteCache).readUByte(-90);
					NameFormatter.privateChatMode = ((PacketBuffer) SpriteLoader.spriteCache).readUByte(-113);
					ClientState3.sequence = ((PacketBuffer) SpriteLoader.spriteCache).readUByte(-95);
					ClientState.opcode = -1;
					return true;
				}
				// Opcode 173 clears an 8-by-8 block of tiles on plane drawCalls, starting at the
				// base coordinates, and re-places the overlay wherever a tile was set. It then
				// walks the spawn list and zeroes restoreDelay for every spawn inside the same
				// block and plane.
				if (ClientState.opcode == 173) {
					ObjectCache.updateBaseY = ((PacketBuffer) SpriteLoader.spriteCache).readUByte(-78);
					SoundMixer.pendingFlagX = ((PacketBuffer) SpriteLoader.spriteCache).readUByteNeg(115);
					int x = SoundMixer.pendingFlagX;
					int state;
					if (debug) {
						state = 0;
					} else {
						state = 1;
					}
					while (true) {
						if (state != 0) {
							if (~x <= ~(SoundMixer.pendingFlagX - -8)) {
								Buffers spawn = (Buffers) PlayerName.spawnList.removeFirst(3);
								int spawnState;
								if (debug) {
									spawnState = 0;
								} else {
									spawnState = 1;
								}
								while (true) {
									if (spawnState != 0) {
										if (spawn == null) {
											ClientState.opcode = -1;
											return true;
										}
										spawnState = 0;
										continue;
									}
									// The bounds are half-open: x runs from the base up to base +
									// 7, and y does the same.
									if (~spawn.tileX <= ~SoundMixer.pendingFlagX
											&& spawn.tileX < SoundMixer.pendingFlagX - -8
											&& ~ObjectCache.updateBaseY >= ~spawn.tileY
											&& ~spawn.tileY > ~(8 + ObjectCache.updateBaseY)
											&& spawn.plane == ImageCache2.drawCalls) {
										spawn.restoreDelay = 0;
									}
									spawn = (Buffers) PlayerName.spawnList.takeNext((byte) 7);
									spawnState = 1;
								}
							}
							state = 0;
							continue;
						}
						int y = ObjectCache.updateBaseY;
						int rowState;
						if (debug) {
							rowState = 0;
						} else {
							rowState = 1;
						}
						while (true) {
							if (rowState != 0) {
								if (~y <= ~(8 + ObjectCache.updateBaseY)) {
									x++;
									state = 1;
									break;
								}
								rowState = 0;
								continue;
							}
							if (ClientState3.tileFlags[ImageCache2.drawCalls][x][y] != null) {
								ClientState3.tileFlags[ImageCache2.drawCalls][x][y] = null;
								TileLoader.placeOverlay(x, y, (byte) -123);
							}
							y++;
							rowState = 1;
						}
					}
				}
				if (~ClientState.opcode == -67) {
					int containerId = ((PacketBuffer) SpriteLoader.spriteCache).readUShort((byte) -107);
					ItemContainers.remove(containerId, -28);
					SceneSaver.changedContainers[MathUtil.and(EntityCache2.changedContainerCount++, 31)] = MathUtil
							.and(containerId, 32767);
					ClientState.opcode = -1;
					return true;
				}
				// Opcode 63 spawns an object. The location packs the plane and two 14-bit
				// coordinates. The info byte holds the rotation in its low 2 bits and the type
				// above them, and the type selects the object layer.
				if (ClientState.opcode == 63) {
					int location = ((PacketBuffer) SpriteLoader.spriteCache).readIntAlt((byte) -59);
					int plane = location >> -1211855140 & 3;
					int localY = location & 0x3fff;
					int localX = 0x3fff & location >> 1848415982;
					int objectId = ((PacketBuffer) SpriteLoader.spriteCache).readIntAlt(1233508208);
					if (~objectId == -65536) {
						objectId = -1;
					}
					int info = ((PacketBuffer) SpriteLoader.spriteCache).readUByteNeg(119);
					int rotation = info & 3;
					int type = info >> 1098932002;
					int x = localX - UiRenderer.regionBaseX;
					int y = localY - RegionState.regionBaseY;
					Hit.spawnObject(x, ObjectLayers.objectLayers[type], 22, type, y, plane, objectId, rotation);
					ClientState.opcode = -1;
					return true;
				}
				// Opcode 41 hands the whole body, sized by priority, to processBlock.
				if (~ClientState.opcode == -42) {
					PacketHandlers.processBlock(ResourceLoader.priority, SpriteLoader.spriteCache, 119,
							GameHost.platform);
					ClientState.opcode = -1;
					return true;
				}
				// Opcode 229 sets label text like opcode 99, but with the text as the first field.
				if (~ClientState.opcode == -230) {
					String text = ((PacketBuffer) SpriteLoader.spriteCache).readString((byte) 118);
					int counter = ((PacketBuffer) SpriteLoader.spriteCache).readMediumAlt((byte) -32);
					int componentId = ((PacketBuffer) SpriteLoader.spriteCache).readMediumAlt((byte) -71);
					if (Friends.isAllowed(counter, (byte) 43)) {
						RegionObject.setLabelText(true, componentId, text);
					}
					ClientState.opcode = -1;
					return true;
				}
				// Any opcode not matched above is reported with the two previous opcodes and the
				// body size, and the session is logged out. The method still returns true.
				EntityCache.reportError(new StringBuffer("T1 - ").append(ClientState.opcode).append(",")
						.append(ServerInfo.secondLastOpcode).append(",").append(Entry.thirdLastOpcode).append(" - ")
						.append(ResourceLoader.priority).toString(), 1, null);
				SessionControl.logout(-1);
				return true;
			}
			// The opcodes excluded at the top of the block are handled by handleRegionUpdate.
			PacketHandlers.handleRegionUpdate(true);
			ClientState.opcode = -1;
			return true;
		} catch (RuntimeException runtimeexception) {
			// Runtime failures are rethrown, wrapped with a tag naming this method and its
			// argument.
			throw PacketBuffer.wrapException(runtimeexception,
					new StringBuffer("sk.H(").append(depth).append(')').toString());
		}
	}

	/**
	 * Drops four static caches on every call. The fifth is dropped only when guard exceeds 89, so
	 * resetStatics, which passes -86, keeps it.
	 */
	static final void clearCaches(int guard) {
		try {
			Projectile3.cache = null;
			MenuManager2.cache = null;
			Clock2.cache = null;
			Text.cache = null;
			clearCount++;
			if (guard <= 89)
				return;
			CursorStatics.cache = null;
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception,
					new StringBuffer("sk.C(").append(guard).append(')').toString());
		}
	}

	// Returns the pixel rows for an id, evicting the least recently used entry when all slots are taken.
	final int[][] getSlot(int id, int guard) {
		boolean debug = client.debugFlag;
		try {
			getCount++;
			// Any guard other than 65535 overwrites the shared pendingFlag with -44, which the
			// handlers for opcodes 91 and 196 read.
			if (guard != 65535)
				pendingFlag = -44;
			// Three modes: one array per id when slotCount equals levelCount (handled at the end),
			// one shared array when levelCount is 1, and otherwise recycling through lruQueue.
			if (slotCount != levelCount) {
				// With a single array every id shares it, and dirty is true whenever the id
				// differs from the previous request. For ids 4, 4, 7 the second call gives false
				// and the third gives true.
				if (levelCount == 1) {
					dirty = ~id != ~lastLevel;
					lastLevel = id;
					return pixels[0];
				}
				BufferTables entry = entries[id];
				// A resident id moves to the front of the queue, and its rows are returned with
				// dirty false.
				if (entry != null) {
					dirty = false;
					if (!debug) {
						lruQueue.addFirst(entry, 76);
						return pixels[entry.columns];
					}
				}
				dirty = true;
				// ~levelCount >= ~usedSlots means usedSlots >= levelCount, so every array is in
				// use. The least recently used entry gives up its array index to the new id, and
				// the evicted id's record is cleared.
				if (~levelCount >= ~usedSlots) {
					BufferTables evicted = (BufferTables) lruQueue.peekLast(127);
					entry = new BufferTables(id, evicted.columns);
					entries[evicted.rows] = null;
					((ChainNode) evicted).unlink(-70);
					if (!debug) {
						entries[id] = entry;
						lruQueue.addFirst(entry, 76);
						return pixels[entry.columns];
					}
				}
				// Otherwise the next unused array index is taken. With 2 arrays and ids 5, 7, 9
				// requested in turn, 5 gets array 0, 7 gets array 1, and 9 evicts 5 and takes
				// array 0.
				entry = new BufferTables(id, usedSlots);
				usedSlots++;
				entries[id] = entry;
				lruQueue.addFirst(entry, 76);
				return pixels[entry.columns];
			}
			// Direct mode: the id is its own array index. dirty is true only on the first request,
			// after which the placeholder marks the id as present.
			dirty = entries[id] == null;
			entries[id] = GameHost.placeholder;
			return pixels[id];
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception,
					new StringBuffer("sk.D(").append(id).append(',').append(guard).append(')').toString());
		}
	}

	/**
	 * Fixed-point quintic. cubed is value cubed, rescaled by two right shifts, and the result is
	 * cubed * (40960 + value * (6 * value - 61440)), with each product narrowed by a right shift.
	 * Any guard other than 55 returns -122 instead.
	 */
	static final int computeShade(int value, byte guard) {
		try {
			shadeCount++;
			int cubed = (value * value >> -375450900) * value >> 1734454700;
			int factor = value * 6 - 61440;
			if (guard != 55)
				return -122;
			return (40960 - -(value * factor >> -1530745044)) * cubed >> 518087148;
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception,
					new StringBuffer("sk.E(").append(value).append(',').append(guard).append(')').toString());
		}
	}

	/**
	 * Nulls the three rows and the array itself for every level, then drops entries, pixels and
	 * the queue, so getSlot cannot be used afterwards. A guard below 110 returns without freeing
	 * anything.
	 */
	final void release(byte guard) {
		boolean debug = client.debugFlag;
		try {
			if (guard < 110)
				return;
			int index = 0;
			int state;
			if (debug)
				state = 0;
			else
				state = 1;
			while (true) {
				if (state != 0) {
					if (levelCount <= index) {
						releaseCount++;
						entries = null;
						pixels = null;
						lruQueue.clearAll(3);
						lruQueue = null;
						return;
					}
					state = 0;
				} else {
					pixels[index][0] = null;
					pixels[index][1] = null;
					pixels[index][2] = null;
					pixels[index] = null;
					index++;
					state = 1;
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception,
					new StringBuffer("sk.F(").append(guard).append(')').toString());
		}
	}

	/**
	 * Drops the pool, the interface models and the packet buffers. Guard -30976 stops there, and
	 * any other guard also calls clearCaches(-86).
	 */
	public static void resetStatics(int guard) {
		try {
			pool = null;
			models = null;
			buffers = null;
			if (guard == -30976)
				return;
			clearCaches(-86);
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception,
					new StringBuffer("sk.A(").append(guard).append(')').toString());
		}
	}

	/**
	 * Finds a component's parent. An explicit parentId is looked up directly. Otherwise the
	 * interface id in the top bits of component.id is matched against each open Config node,
	 * returning the component keyed by the first match, or null when none matches.
	 */
	static final InterfaceDefinition resolveLinked(byte guard, InterfaceDefinition component) {
		boolean debug = client.debugFlag;
		try {
			resolveCount++;
			if (component.parentId != -1)
				return SceneLoader.getObject(8931, component.parentId);
			// The unsigned shift keeps the extracted interface id non-negative even when the top
			// bit of component.id is set.
			int parentId = component.id >>> -897091408;
			NodeCursor cursor = new NodeCursor(TileLoader.tileCache);
			if (guard != -26)
				resolveLinked((byte) -116, null);
			Config node = (Config) cursor.rewind((byte) 87);
			int state;
			if (debug)
				state = 0;
			else
				state = 1;
			while (true) {
				if (state != 0) {
					if (node == null)
						return null;
					state = 0;
					continue;
				}
				if (~node.interfaceId == ~parentId)
					return SceneLoader.getObject(guard ^ 0xffffdd05, (int) ((ChainNode) node).key);
				node = (Config) cursor.nextNode(-100);
				state = 1;
			}
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception,
					new StringBuffer("sk.B(").append(guard).append(',')
							.append(component != null ? "{...}" : "null").append(')').toString());
		}
	}

	/**
	 * Works only in the one-array-per-id mode and throws otherwise. It marks every id as present,
	 * so later getSlot calls report clean rows, and returns the live pixels array itself. A guard
	 * other than -1 returns null before any marking.
	 */
	final int[][][] getFullImages(int guard) {
		try {
			fullCalls++;
			if (levelCount != slotCount)
				throw new RuntimeException("Can only retrieve a full image cache");
			int index = 0;
			if (guard != -1)
				return null;
			for (; ~index > ~levelCount; index++)
				entries[index] = GameHost.placeholder;
			return pixels;
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception,
					new StringBuffer("sk.G(").append(guard).append(')').toString());
		}
	}

	/**
	 * Allocates levels arrays of three rows of width ints up front, and an id table of slots
	 * entries, all null, so every id starts out absent.
	 */
	ImageCache(int levels, int slots, int width) {
		lruQueue = new SceneNodeList();
		dirty = false;
		try {
			slotCount = slots;
			levelCount = levels;
			entries = new BufferTables[slotCount];
			pixels = new int[levelCount][3][width];
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception,
					new StringBuffer("sk.<init>(").append(levels).append(',').append(slots).append(',')
							.append(width).append(')').toString());
		}
	}
}
