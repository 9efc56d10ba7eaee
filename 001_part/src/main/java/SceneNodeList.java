/*
 * Circular doubly linked list of ChainNode around a sentinel head, with a cursor for walking it,
 * exposed through NodeList by getHead and getCurrent. An empty list has head linked to itself, and
 * each walk ends when the cursor comes back to head. Static routines also read NPC update bits
 * from a bit stream into the shared index arrays, refresh a fixed set of subsystems and build a
 * sprite view. Each method counts calls in a static counter and rethrows any RuntimeException
 * through PacketBuffer.wrapException with a tag naming the method and its arguments.
 */
import com.brisavik.bot.hooks.Node;
import com.brisavik.bot.hooks.NodeList;

final class SceneNodeList implements NodeList {
	static int frameCount;
	/**
	 * Sentinel; holds no data, and its next and previous are the two ends.
	 */
	ChainNode head = new ChainNode();
	/**
	 * Next node a walk returns; null once a walk ends or before one starts.
	 */
	private ChainNode cursor;
	static int syncCount;
	static int takePreviousCount;
	static int peekFirstCount;
	static int takeNextCount;
	static int insertLastCount;
	static int insertFirstCount;

	/**
	 * Links node right after head, unlinking it first if it is in a list. Each insert pushes
	 * earlier ones toward head.previous, so peekFirst returns them in order added: adding A then B
	 * gives head, B, A, and peekFirst returns A.
	 */
	final void addLast(int index, ChainNode node) {
		try {
			insertLastCount++;
			if (node.next != null) {
				node.unlink(103);
			}
			// Always evaluated; throws when the divisor is zero.
			int quotient = -42 / ((index - -47) / 57);
			node.previous = head;
			node.next = head.next;
			node.next.previous = node;
			node.previous.next = node;
		} catch (
				RuntimeException exception) {
			throw PacketBuffer.wrapException(exception,
					(new StringBuffer()).append("sj.K(").append(index).append(',').append(node != null ? "{...}" : "null").append(')').toString());
		}
	}

	/**
	 * Starts a walk at head.previous without removing anything: returns that node and leaves the
	 * cursor on its previous for takeNext; an empty list gives null.
	 */
	final ChainNode removeFirst(int tag) {
		try {
			if (tag != 3) {
				head = null;
			}
			takeFirstCount++;
			ChainNode node = head.previous;
			if (head == node) {
				cursor = null;
				return null;
			}
			cursor = node.previous;
			return node;
		} catch (
				RuntimeException exception) {
			throw PacketBuffer.wrapException(exception, (new StringBuffer()).append("sj.J(").append(tag).append(')').toString());
		}
	}

	/**
	 * Continues a walk begun by peekLast toward head.next: returns the cursor's node and moves the
	 * cursor to its next, or null on reaching head.
	 */
	final ChainNode takePrevious(int index) {
		try {
			takePreviousCount++;
			ChainNode node = cursor;
			if (head == node) {
				cursor = null;
				return null;
			}
			cursor = node.next;
			if (index < 43) {
				removeFirst(53);
			}
			return node;
		} catch (
				RuntimeException exception) {
			throw PacketBuffer.wrapException(exception, (new StringBuffer()).append("sj.L(").append(index).append(')').toString());
		}
	}

	/**
	 * Unlinks and returns the node at head.previous, or null when empty; the cursor is not
	 * touched.
	 */
	final ChainNode peekFirst(int index) {
		try {
			if (index != 5) {
				takeNext((byte) 55);
			}
			peekFirstCount++;
			ChainNode node = head.previous;
			if (head == node) {
				return null;
			}
			node.unlink(82);
			return node;
		} catch (
				RuntimeException exception) {
			throw PacketBuffer.wrapException(exception, (new StringBuffer()).append("sj.B(").append(index).append(')').toString());
		}
	}

	/**
	 * Links node just before head, at the head.previous end, only when tag is 76; other tags
	 * return after unlinking.
	 */
	final void addFirst(ChainNode node, int tag) {
		try {
			if (node.next != null) {
				node.unlink(-32);
			}
			if (tag != 76) {
				return;
			}
			insertFirstCount++;
			node.previous = head.previous;
			node.next = head;
			node.next.previous = node;
			node.previous.next = node;
		} catch (
				RuntimeException exception) {
			throw PacketBuffer.wrapException(exception,
					(new StringBuffer()).append("sj.D(").append(node != null ? "{...}" : "null").append(',').append(tag).append(')').toString());
		}
	}

	/**
	 * Starts a walk at head.next, moving the cursor to the following node; index below 106 returns
	 * null without touching the list.
	 */
	final ChainNode peekLast(int index) {
		try {
			if (index < 106) {
				return null;
			}
			peekLastCount++;
			ChainNode node = head.next;
			if (head == node) {
				cursor = null;
				return null;
			}
			cursor = node.next;
			return node;
		} catch (
				RuntimeException exception) {
			throw PacketBuffer.wrapException(exception, (new StringBuffer()).append("sj.A(").append(index).append(')').toString());
		}
	}

	static String startupMessage;
	static int sentinelIndex;
	static int refreshCount;
	static int peekLastCount;

	/**
	 * Reads an 8-bit count, then an update per listed NPC, compacting ClientState.npcIndices in
	 * place: kept entries are rewritten from 0 via baseCount, which never passes the read index,
	 * and removed ones go to scratchBuffer5.
	 */
	static final void writeUpdateFlags(int level) {
		boolean debugFlag = client.debugFlag;
		try {
			int count = SpriteLoader.spriteCache.readBits(127, 8);
			syncCount++;
			// ~a > ~b holds exactly when a < b, so entries from count up to the old baseCount are
			// queued as removed.
			if (~count > ~SceneRenderer7.baseCount) {
				int index = count;
				int state;
				if (debugFlag) {
					state = 0;
				} else {
					state = 1;
				}
				// With debugFlag false this state loop is a plain while (index < baseCount) loop.
				do {
					if (state != 0) {
						if (index >= SceneRenderer7.baseCount) {
							break;
						}
						state = 0;
					} else {
						ViewportRenderer.scratchBuffer5[ObjectCache.pendingCount++] = ClientState.npcIndices[index];
						index++;
						state = 1;
					}
				} while (true);
			}
			// A count above the entries already held is rejected.
			if (count > SceneRenderer7.baseCount) {
				throw new RuntimeException("gppov1");
			}
			SceneRenderer7.baseCount = 0;
			if (level <= 46) {
				refreshAll(-98);
			}
			int index = 0;
			int state;
			if (debugFlag) {
				state = 0;
			} else {
				state = 1;
			}
			do {
				if (state != 0) {
					if (index >= count) {
						break;
					}
					state = 0;
				} else {
					int npcId = ClientState.npcIndices[index];
					MovingEntity npcInstance = NpcTable.npcs[npcId];
					update: {
						// ~x == -1 means x == 0: a 0 bit keeps the NPC with no update.
						if (~SpriteLoader.spriteCache.readBits(-72, 1) == -1) {
							ClientState.npcIndices[SceneRenderer7.baseCount++] = npcId;
							npcInstance.npcIndexCache = FileStore.mode;
							if (!debugFlag) {
								break update;
							}
						}
						// Type 0 keeps the NPC and queues it in colorTable; type 1 (~x == -2)
						// takes one 3-bit value; type 2 takes two or one depending on a flag bit;
						// types 1 and 2 end with a bit deciding the colorTable entry.
						int updateType = SpriteLoader.spriteCache.readBits(93, 2);
						if (updateType == 0) {
							ClientState.npcIndices[SceneRenderer7.baseCount++] = npcId;
							npcInstance.npcIndexCache = FileStore.mode;
							SceneRenderer2.colorTable[LruCache.stateMark++] = npcId;
							if (!debugFlag) {
								break update;
							}
						}
						if (~updateType == -2) {
							ClientState.npcIndices[SceneRenderer7.baseCount++] = npcId;
							npcInstance.npcIndexCache = FileStore.mode;
							npcInstance.stepPath(1, -88, SpriteLoader.spriteCache.readBits(93, 3));
							if (~SpriteLoader.spriteCache.readBits(-110, 1) != -2) {
								break update;
							}
							SceneRenderer2.colorTable[LruCache.stateMark++] = npcId;
							if (!debugFlag) {
								break update;
							}
						}
						if (updateType == 2) {
							ClientState.npcIndices[SceneRenderer7.baseCount++] = npcId;
							npcInstance.npcIndexCache = FileStore.mode;
							if (~SpriteLoader.spriteCache.readBits(127, 1) == -2) {
								npcInstance.stepPath(2, -78, SpriteLoader.spriteCache.readBits(-4, 3));
								npcInstance.stepPath(2, -96, SpriteLoader.spriteCache.readBits(124, 3));
								if (debugFlag) {
									npcInstance.stepPath(0, -66, SpriteLoader.spriteCache.readBits(125, 3));
								}
							} else {
								npcInstance.stepPath(0, -66, SpriteLoader.spriteCache.readBits(125, 3));
							}
							if (SpriteLoader.spriteCache.readBits(114, 1) != 1) {
								break update;
							}
							SceneRenderer2.colorTable[LruCache.stateMark++] = npcId;
							if (!debugFlag) {
								break update;
							}
						}
						// Type 3 is not rewritten into npcIndices, so it leaves the list: entries
						// 5, 9, 12 with 9 of type 3 leave 5, 12 and baseCount 2.
						if (updateType == 3) {
							ViewportRenderer.scratchBuffer5[ObjectCache.pendingCount++] = npcId;
						}
					}
					index++;
					state = 1;
				}
			} while (true);
		} catch (RuntimeException exception) {
			throw PacketBuffer.wrapException(exception, (new StringBuffer()).append("sj.C(").append(level).append(')').toString());
		}
	}

	/**
	 * With debugFlag false, unlinks from head.previous until only head remains; the counter and
	 * cursor reset happen only when level is 3.
	 */
	final void clearAll(int level) {
		boolean debugFlag = client.debugFlag;
		try {
			do {
				ChainNode node = head.previous;
				if (head != node) {
					node.unlink(level + 124);
				} else {
					break;
				}
			} while (!debugFlag);
			if (level != 3) {
				return;
			}
			clearCount++;
			cursor = null;
		} catch (
				RuntimeException exception) {
			throw PacketBuffer.wrapException(exception, (new StringBuffer()).append("sj.I(").append(level).append(')').toString());
		}
	}

	/**
	 * Continues a walk begun by removeFirst toward head.previous: returns the cursor's node and
	 * moves the cursor to its previous, or null at head. A kind other than 7 clears the banner
	 * first.
	 */
	final ChainNode takeNext(byte kind) {
		try {
			ChainNode node = cursor;
			if (kind != 7) {
				clearBanner(17);
			}
			takeNextCount++;
			if (head == node) {
				cursor = null;
				return null;
			}
			cursor = node.previous;
			return node;
		} catch (
				RuntimeException exception) {
			throw PacketBuffer.wrapException(exception, (new StringBuffer()).append("sj.H(").append(kind).append(')').toString());
		}
	}

	static int takeFirstCount;

	/**
	 * Drops the startup message; a mode below 7 also sets sentinelIndex to -113.
	 */
	public static void clearBanner(int mode) {
		try {
			if (mode < 7) {
				sentinelIndex = -113;
			}
			startupMessage = null;
		} catch (
				RuntimeException exception) {
			throw PacketBuffer.wrapException(exception, (new StringBuffer()).append("sj.G(").append(mode).append(')').toString());
		}
	}

	static int buildViewCount;

	/**
	 * Constructs the sprite before checking mode, so it is built either way; mode above -62
	 * returns null, otherwise references are reset and the sprite returned. refreshAll passes 68,
	 * giving null.
	 */
	static final SpriteBase buildView(int mode) {
		try {
			IndexedSprite view = new IndexedSprite(Stream2.maxWidth, DefinitionLoader.recordCount,
					SceneRenderer7.cachedFlags[0], DebugCounters.spriteOffsetsY[0],
					RecordReader.scratch[0], SceneLoader2.palette[0],
					SceneLoader.tileData[0], Archive2.spritePalette);
			buildViewCount++;
			if (mode > -62) {
				return null;
			}
			ShadeRaster.resetReferences(0);
			return view;
		} catch (
				RuntimeException exception) {
			throw PacketBuffer.wrapException(exception, (new StringBuffer()).append("sj.F(").append(mode).append(')').toString());
		}
	}

	/**
	 * head linked to itself both ways is the empty state every end test relies on.
	 */
	public SceneNodeList() {
		try {
			head.previous = head;
			head.next = head;
		} catch (
				RuntimeException exception) {
			throw PacketBuffer.wrapException(exception, (new StringBuffer()).append("sj.<init>(").append(')').toString());
		}
	}

	/**
	 * Exposes the sentinel itself, not a data node.
	 */
	public final Node getHead() {
		return head;
	}

	/**
	 * Runs a fixed sequence of subsystem flushes and evictions, most given 5, then calls buildView
	 * when phase is -37 or more.
	 */
	static final void refreshAll(int phase)  {
		try {
			refreshCount++;
			ClipLeft.flushBuffer( 76, 5);
			TileMarker.resetQueue(true, 5);
			LocDefinition.flushCache( 0, 5);
			GroundTile.flushAll( 4473, 5);
			ArchiveStore.flush( 0, 5);
			HeightMapSmoother.refresh( 0, 5);
			RenderCache.dispatch((byte) 48, 5);
			SceneController.flushSprites( 5, -99);
			SceneRenderer7.flushEntry((byte) 120, 5);
			CameraManager.updateSubsystems((byte)-101, 5);
			NoiseMap.processEvent( 5, (byte)59);
			SceneRenderer6.flushLayers( 5, 9036);
			ArchiveCache.onEntryEvicted( 123, 5);
			PitchBuffers.flush( 0, 5);
			ServerInfo.flush( 5, -2);
			BitOps.flush( 5, 0);
			ModelRenderer.resetCaches( 5, true);
			AppHost.flush( 66, 50);
			InputHandler.forwardInput((byte) 127, 5);
			ClassCache.bumpCounter( 5, (byte)6);
			ViewportManager.pathCache.evict( 5, (byte)81);
			EntityCache.instance.evict( 5, (byte)-94);

			if(phase >= -37) {
				buildView(68);
			}
		} catch (
			RuntimeException rte) {
			throw PacketBuffer.wrapException(rte, new StringBuffer().append("sj.E(").append(phase).append(')').toString());
		}
	}

	static int clearCount;

	static {
		// Initial banner text and sentinelIndex -1 until clearBanner changes them.
		startupMessage = "Starting 3d Library";
		SceneNodeList.sentinelIndex = -1;
	}

	/**
	 * The node the next walk step would return, or null.
	 */
	public final Node getCurrent() {
		return cursor;
	}
}
