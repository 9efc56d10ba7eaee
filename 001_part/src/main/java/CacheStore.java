/**
 * Keeps one group of cached files. It loads the group's index from a secondary store or a network
 * loader, then serves files from an LruCache, a primary store or the loader, checking each against
 * the index's CRC and flags. loadIndex must succeed before files can be checked, since fileData
 * and blockState come from it. blockState records, per file, whether the primary store copy was
 * verified, and processQueues uses it when called repeatedly to walk the whole index in two
 * passes. markRequested queues single ids that processRequested then loads, and static helpers
 * draw clipped tiles, lines and Bezier curves and join strings.
 */
final class CacheStore extends TrigTable {

	static int linkCallCount;
	private FileStore primaryStore;
	private int groupId;
	/**
	 * Counts files whose blockState moved to 1 since the index was last loaded; loadIndex resets
	 * it and getDirtyCount reports it.
	 */
	private int dirtyCount = 0;
	/**
	 * True while processQueues still has its first pass to run, checking listed files against the
	 * primary store; it starts true only when a primary store is given.
	 */
	private boolean useStores;

	/**
	 * Work list of file ids for processQueues; it exists only with a primary store and is set to
	 * null once both passes finish, which also makes processRequested return early.
	 */
	private SceneNodeList primaryQueue;
	/**
	 * The index request in flight, started by the constructor from the secondary store or by
	 * loadIndex from the loader; cleared once the index is parsed.
	 */
	private ResourceLoader pendingFile;
	private AsyncWriter requester;

	static int checkCallCount;
	static int lengthCount;
	static int dataCallCount;
	static int readCallCount;


	/**
	 * Returns the index of this group, reading it from the secondary store
	 * or requesting it from the loader when it is not loaded yet.
	 * Returns null while the index is still pending or failed to load.
	 */
	final GroupData loadIndex(int check) {
		boolean debugFlag = client.debugFlag;
		try {
			// Any check below 66 also clears Callbacks.handler through setCallback.
			if (check < 66) {
				setCallback(null, -102);
			}

			indexCallCount++;
			if (fileData != null) return fileData;
			if (pendingFile == null) {
				if (loader.isQueueShort(3)) return null;
				// The index itself is requested as entry groupId of group 255, whereas files are
				// requested as fileIndex within groupId.
				pendingFile = loader.createRequest(true, groupId, 255, (byte) -111, (byte) 0);
			}

			// An enabled request is still in progress, so the caller gets null and must call again
			// later.
			if (pendingFile.enabled) return null;
			byte[] cacheData = pendingFile.fetchData((byte) -94);

			// A stored copy must also match expectedId; on any failure a fresh copy is asked of
			// the loader, or, when isQueueShort(3) holds, pendingFile is cleared so the next call
			// starts over.
			if (pendingFile instanceof SceneController) {
				try {
					if (cacheData == null) throw new RuntimeException();
					fileData = new GroupData(cacheData, revision);
					if (expectedId != fileData.formatVersion) throw new RuntimeException();
				} catch (RuntimeException runtimeexception) {
					fileData = null;

					if (loader.isQueueShort(3)) {
						pendingFile = null;
						if (!debugFlag) return null;
					}

					pendingFile = loader.createRequest(true, groupId, 255, (byte) -127, (byte) 0);
					return null;
				}
			} else {
				try {
					if (cacheData == null) throw new RuntimeException();
					fileData = new GroupData(cacheData, revision);
				} catch (RuntimeException runtimeexception) {
					// Bad data from the loader also disconnects it before asking again.
					loader.disconnect((byte) -98);
					fileData = null;

					if (loader.isQueueShort(3)) {
						pendingFile = null;
						if (!debugFlag) return null;
					}

					pendingFile = loader.createRequest(true, groupId, 255, (byte) -121, (byte) 0);
					return null;
				}

				// A good copy from the loader is written back to the secondary store so a later
				// start can read it locally.
				if (secondaryStore != null) requester.createRequest(cacheData, 2, secondaryStore, groupId);
			}

			// One state byte per file, all 0 (unchecked), sized by groupCount; without a primary
			// store no states are kept.
			if (primaryStore != null) {
				blockState = new byte[fileData.groupCount];
				dirtyCount = 0;
			}

			pendingFile = null;
			return fileData;
		} catch (RuntimeException e) {
			throw PacketBuffer.wrapException(e,
					"gi.E(" + check + ')');
		}
	}

	/**
	 * Fetches one file and hands back its bytes. j serves as both the request mode offset and the
	 * source mode, so j 0 reads normally without calling setRequestMode. The node is unlinked
	 * after its data is taken.
	 */
	final byte[] loadFileBytes(int j, int i) {
		try {
			ResourceLoader nodesubsub = fetchFile(j + 2, j, i);
			readCallCount++;

			if (nodesubsub == null) return null;
			byte[] byteData = nodesubsub.fetchData((byte) -83);
			nodesubsub.unlink(85);
			return byteData;
		} catch (RuntimeException e) {
			throw PacketBuffer.wrapException(e,
					"gi.D(" + j + ',' + i + ')');
		}
	}

	/**
	 * Returns the finished request for a file, or null while it is pending or failed. forceNetwork
	 * selects the source: 0 uses the primary store unless that copy is marked -1, else the loader;
	 * 1 goes through requester.createWriteRequest on the primary store; 2 reloads from the loader
	 * a file marked -1; any other value throws. A requestMode other than 2 also calls
	 * setRequestMode(true).
	 */
	private final ResourceLoader fetchFile(int requestMode, int forceNetwork, int fileIndex) {
		boolean debugFlag = client.debugFlag;
		try {
			if (requestMode != 2) {
				setRequestMode(true);
			}

			ResourceLoader result;
			result = (ResourceLoader) cache.findByKey((long) fileIndex, (byte) -115);
			cacheCallCount++;

			if (result != null) {
				// A cached request that is not dirty and still enabled is dropped in mode 0 so
				// that a new one is made.
				if (forceNetwork == 0 && !result.dirty && result.enabled) {
					result.unlink(110);
					result = null;
				}
			}


			if (result == null) {
				// Without debugFlag the labelled block is left after the first branch that sets
				// result.
				request: {
					if (forceNetwork == 0) {
						if (primaryStore != null && blockState[fileIndex] != -1) {
							result = requester.getOrCreate(fileIndex, primaryStore, requestMode - 2);
							if (!debugFlag) break request;
						}

						if (loader.isQueueShort(3)) return null;
						result = loader.createRequest(true, fileIndex, groupId, (byte) -116, (byte) 2);
						if (!debugFlag) break request;
					}

					// ~forceNetwork == -2 holds exactly when forceNetwork is 1.
					if (~forceNetwork == -2) {
						if (primaryStore == null)
							throw new RuntimeException();

						result = requester.createWriteRequest(fileIndex, primaryStore, (byte) 34);
						if (!debugFlag) break request;
					}

					if (forceNetwork != 2)
						throw new RuntimeException();

					if (primaryStore == null)
						throw new RuntimeException();

					// ~x != 0 means x != -1, so mode 2 accepts only a file whose store copy is
					// marked -1.
					if (~blockState[fileIndex] != 0)
						throw new RuntimeException();

					if (loader.canRequest(false))
						return null;

					result = loader.createRequest(false, fileIndex, groupId, (byte) -119, (byte) 2);
				}

				// The new request is cached under fileIndex, so later calls find it while it is
				// pending.
				cache.insert(fileIndex, result, (byte) 93);
			}

			if (result.enabled) return null;
			byte data[] = result.fetchData((byte) 98);

			if (!(result instanceof SceneController)) {
				// Received from the loader: check the CRC, then keep a copy in the primary store
				try {
					// ~length >= -3 means length <= 2; a file needs more than its two trailing
					// bytes.
					if (data == null || ~data.length >= -3) {
						throw new RuntimeException();
					}

					// The CRC covers all but the last two bytes and must match the index entry;
					// for a 10 byte file that is bytes 0 to 7.
					Checks.crc.reset();
					Checks.crc.update(data, 0, -2 + data.length);

					if ((int) Checks.crc.getValue() != fileData.groupOffsets[fileIndex])
						throw new RuntimeException();

					loader.errorCount = 0;
					loader.connectionState = 0;
				} catch (RuntimeException runtimeexception) {
					loader.disconnect((byte) -98);
					result.unlink(requestMode ^ 0x5f);

					// Only a dirty request is reissued at once, and only when isQueueShort(3) is
					// false; the fresh request replaces the old one in the cache.
					if (result.dirty && !loader.isQueueShort(3)) {
						PercentBuffer requestFile;
						requestFile = loader.createRequest(true, fileIndex, groupId, (byte) -118, (byte) 2);
						cache.insert(fileIndex, requestFile, (byte) 93);
					}

					return null;
				}

				// the two trailing bytes carry the group flags
				data[-2 + data.length] = (byte) (fileData.groupFlags[fileIndex] >>> -83827768);
				// Java uses only the low five bits of an int shift count, so the high byte is
				// shifted by 8: groupFlags 0x1234 gives trailing bytes 0x12 then 0x34.
				data[data.length - 1] = (byte) fileData.groupFlags[fileIndex];
				// The stamped copy is saved to the primary store, and the file counts once toward
				// dirtyCount when first marked 1.
				if (primaryStore != null) {
					requester.createRequest(data, 2, primaryStore, fileIndex);

					if (~blockState[fileIndex] != -2) {
						dirtyCount++;
						blockState[fileIndex] = 1;
					}
				}

				// A request that is not dirty is unlinked from the cache once served.
				if (!result.dirty) {
					result.unlink(120);
				}

				return result;
			} else {
				// Read from the primary store: check the CRC and the trailing group flags
				try {
					if (data == null || ~data.length >= -3) {
						throw new RuntimeException();
					} else {
						Checks.crc.reset();
						Checks.crc.update(data, 0, data.length - 2);

						if (~(int) Checks.crc.getValue() != ~fileData.groupOffsets[fileIndex]) {
							throw new RuntimeException();
						} else {
							// The last two bytes form a big-endian 16-bit value, the shift count
							// again working out to 8; bytes 0x12, 0x34 give 0x1234, which must
							// equal the low 16 bits of groupFlags.
							int checksum = (data[data.length - 1] & 0xff) + ((data[data.length - 2] & 0xff) << 142613640);

							if ((0xffff & fileData.groupFlags[fileIndex]) != checksum)
								throw new RuntimeException();

							if (~blockState[fileIndex] != -2) {
								dirtyCount++;
								blockState[fileIndex] = 1;
							}

							if (!result.dirty) {
								result.unlink(requestMode ^ 0x56);
							}

							return result;
						}
					}
				} catch (Exception exception) {
					// Marking -1 sends later mode 0 reads to the loader and lets mode 2 reload
					// this file.
					blockState[fileIndex] = -1;
					result.unlink(120);

					if (result.dirty && !loader.isQueueShort(3)) {
						PercentBuffer requestFile;
						requestFile = loader.createRequest(true, fileIndex, groupId, (byte) -111, (byte) 2);
						cache.insert(fileIndex, requestFile, (byte) 93);
					}

					return null;
				}
			}
		} catch (RuntimeException e) {
			throw PacketBuffer.wrapException(e,
					"gi.J(" + requestMode + ',' + forceNetwork + ',' + fileIndex + ')');
		}
	}

	/**
	 * Adds requestId to queue for processRequested unless it is already there, so queueing 7 twice
	 * leaves one node. Nothing is queued without a primary store. A mode of -81 or above also runs
	 * getFileVersion(-20), which triggers loadIndex and so clears Callbacks.handler.
	 */
	final void markRequested(int requestId, int mode) {
		boolean debugFlag = client.debugFlag;
		try {
			drawCount++;
			if (primaryStore == null) return;

			ChainNode nodesub = queue.removeFirst(3);
			if (debugFlag || nodesub != null) {
				do {
					if (~nodesub.key == ~(long) requestId) return;
					nodesub = queue.takeNext((byte) 7);
				} while (nodesub != null);
			}

			nodesub = new ChainNode();
			nodesub.key = requestId;

			if (mode >= -81) {
				getFileVersion(-20);
			}

			queue.addLast(-110, nodesub);
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception,
					"gi.G(" + requestId + ',' + mode + ')');
		}
	}

	/**
	 * Asks processQueues for its second pass through pendingFlag and recreates primaryQueue if
	 * both passes had finished; ignored without a primary store.
	 */
	final void setRequestMode(boolean flag) {
		try {
			requestModeCount++;
			if (primaryStore == null) return;
			pendingFlag = flag;
			if (primaryQueue != null) return;
			primaryQueue = new SceneNodeList();
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception,
					"gi.T(" + flag + ')');
		}
	}

	/**
	 * Any argument of 26 or less yields -90 instead of the count.
	 */
	final int getDirtyCount(int i) {
		try {
			lookupCallCount++;
			if (i <= 26) return -90;
			return dirtyCount;
		} catch (RuntimeException e) {
			throw PacketBuffer.wrapException(e,
					"gi.U(" + i + ')');
		}
	}

	/**
	 * Any check other than 255 first tries loadIndex; returns 0 while the index is not loaded.
	 */
	final int getFileVersion(int check) {
		try {
			if (check != 255) loadIndex(-122);
			lengthCount++;
			if (fileData == null) return 0;
			return fileData.entryTotal;
		} catch (RuntimeException e) {
			throw PacketBuffer.wrapException(e,
					"gi.V(" + check + ')');
		}
	}

	/**
	 * While the first pass is still due, reports the key at the head of primaryQueue, or 0 if
	 * empty, instead of entryTotal; flag true also drops the pending index request.
	 */
	final int getCurrentEntry(boolean flag) {
		try {
			entryCallCount++;
			if (fileData == null) return 0;
			if (!useStores) return fileData.entryTotal;

			ChainNode nodesub = primaryQueue.removeFirst(3);
			if (flag) {
				pendingFile = null;
			}

			if (nodesub == null) return 0;
			return (int) nodesub.key;
		} catch (RuntimeException e) {
			throw PacketBuffer.wrapException(e,
					"gi.L(" + flag + ')');
		}
	}

	/**
	 * Reports getCapacity of the cached request for file j, or 0 when none is cached; an i other
	 * than 20354 first queues id -103 through markRequested.
	 */
	final int getFileChecksum(int i, int j) {
		try {
			dataCallCount++;
			if (i != 20354) markRequested(-103, 19);
			ResourceLoader nodesubsub = (ResourceLoader) cache.findByKey(j, (byte) -115);

			if (nodesubsub != null) {
				return nodesubsub.getCapacity((byte) 113);
			} else {
				return 0;
			}
		} catch (RuntimeException e) {
			throw PacketBuffer.wrapException(e,
					"gi.H(" + i + ',' + j + ')');
		}
	}

	/**
	 * Advances background checking by one step per call once the index is loaded. The first pass
	 * checks, in mode 1, files at state 0; the second reloads from the loader, in mode 2, files
	 * not yet at 1. Without debugFlag at most one pass runs per call, and primaryQueue is dropped
	 * when both are done. Finished cache entries are also swept.
	 */
	final void processQueues(byte byte0) {
		boolean debugFlag = client.debugFlag;
		try {
			modeCount++;
			queues: {
				if (primaryQueue != null) {
					if (loadIndex(108) == null) return;

					if (useStores) {
						boolean flag = true;
						ChainNode nodesub_sub = primaryQueue.removeFirst(3);

						// Queued ids are retried first; those no longer at 0 leave the list.
						if (debugFlag || nodesub_sub != null) {
							do {
								int fileIndex = (int) nodesub_sub.key;

								if (~this.blockState[fileIndex] == -1) fetchFile(2, 1, fileIndex);
								if (this.blockState[fileIndex] != 0) {
									nodesub_sub.unlink(-75);
									if (debugFlag) flag = false;
								} else {
									flag = false;
								}

								nodesub_sub = primaryQueue.takeNext((byte) 7);
							} while (nodesub_sub != null);
						}

						if (debugFlag || fileData.itemCounts.length > cursor) {
							do {
								// Files with no items are skipped; ~x == -1 means x == 0.
								if (~fileData.itemCounts[cursor] == -1) {
									cursor++;
									if (!debugFlag) continue;
								}

								// ~pending <= -251 means 250 or more requester jobs are pending,
								// so the scan pauses at cursor and resumes there next call.
								if (~requester.pending <= -251) {
									flag = false;
									if (!debugFlag) break;
								}

								if (~this.blockState[cursor] == -1)
									fetchFile(2, 1, cursor);

								// A file still at 0, as when its read is pending, is queued for
								// the retry loop above.
								if (this.blockState[cursor] == 0) {
									flag = false;
									nodesub_sub = new ChainNode();
									nodesub_sub.key = cursor;
									primaryQueue.addLast(81, nodesub_sub);
								}

								cursor++;
							} while (fileData.itemCounts.length > cursor);
						}

						// Only a pass in which every file resolved resets cursor for the next
						// pass.
						if (flag) {
							cursor = 0;
							useStores = false;
						}

						if (!flag || !debugFlag) break queues;
					}

					if (pendingFlag) {
						boolean flag1 = true;
						ChainNode nodesub_sub = primaryQueue.removeFirst(3);

						if (debugFlag || nodesub_sub != null) {
							do {
								int fileIndex = (int) nodesub_sub.key;

								// fetchFile mode 2 throws unless the state is -1, so this pass
								// relies on the first having moved every listed file off 0.
								if (~this.blockState[fileIndex] != -2) fetchFile(2, 2, fileIndex);
								if (~this.blockState[fileIndex] != -2) {
									flag1 = false;
									if (debugFlag) nodesub_sub.unlink(91);
								} else {
									nodesub_sub.unlink(91);
								}

								nodesub_sub = primaryQueue.takeNext((byte) 7);
							} while (nodesub_sub != null);
						}

						if (debugFlag || ~fileData.itemCounts.length < ~cursor) {
							do {
								if (fileData.itemCounts[cursor] == 0) {
									cursor++;
									if (!debugFlag) continue;
								}

								// The scan stops while loader.canRequest(false) holds, keeping
								// cursor for the next call.
								if (loader.canRequest(false)) {
									flag1 = false;
									if (!debugFlag) break;
								}

								if (~this.blockState[cursor] != -2) fetchFile(2, 2, cursor);

								if (~this.blockState[cursor] != -2) {
									flag1 = false;
									nodesub_sub = new ChainNode();
									nodesub_sub.key = cursor;
									primaryQueue.addLast(82, nodesub_sub);
								}

								cursor++;
							} while (~fileData.itemCounts.length < ~cursor);
						}

						if (flag1) {
							cursor = 0;
							pendingFlag = false;
						}

						if (!flag1 || !debugFlag) break queues;
					}

					// Both passes are done, so no background work remains until setRequestMode is
					// called.
					primaryQueue = null;
				}
			}

			if (byte0 > -26) {
				joinStrings(59, null, (byte) -32, -67);
			}

			// Once a second: mark finished entries, and release those already marked at the previous pass
			if (sweepEnabled && ~deadline >= ~MonotonicClock.getMonotonicTime(20215)) {
				ResourceLoader nodesubsub = (ResourceLoader) cache.firstNode((byte) -98);

				if (debugFlag || nodesubsub != null) {
					do {
						if (!nodesubsub.enabled) {
							boolean wasActive = nodesubsub.active;
							if (!wasActive) {
								nodesubsub.active = true;
							}

							if (wasActive || debugFlag) {
								// Only dirty entries may be released this way; a clean one makes
								// the sweep throw.
								if (!nodesubsub.dirty) throw new RuntimeException();

								nodesubsub.unlink(127);
							}
						}

						nodesubsub = (ResourceLoader) cache.nextNode((byte) -13);
					} while (nodesubsub != null);
				}

				deadline = MonotonicClock.getMonotonicTime(20215) + 1000L;
			}

		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception,
					"gi.Q(" + byte0 + ')');
		}
	}

	/**
	 * Joins i strings of s starting at index j, writing "null" for null entries. The first loop
	 * sums lengths, 4 per null, to size the buffer: {"ab", null, "c"} with j 0 and i 3 gives 2 + 4
	 * + 1 = 7 and "abnullc". An i of 0 returns an empty string without reading s.
	 */
	static final String joinStrings(int i, String[] s, byte byte0, int j) {
		boolean debugFlag = client.debugFlag;
		try {
			decodeCount++;
			if (~i == -1) return "";
			if (~i == -2) {
				String s1 = s[j];

				if (s1 != null) {
					return s1.toString();
				} else {
					return "null";
				}
			}

			int totalLength = 0;
			// j1 is the exclusive end index, i + j.
			int j1 = i - -j;

			int k1 = j;

			if (debugFlag || k1 < j1) {
				do {
					String s2 = s[k1];
					if (s2 != null) {
						totalLength += s2.length();
						if (debugFlag) totalLength += 4;
					} else {
						totalLength += 4;
					}

					k1++;
				} while (k1 < j1);
			}

			StringBuffer stringbuffer = new StringBuffer(totalLength);
			if (byte0 < 69) {
				renderRegion(71, 25, 12, 114, 124);
			}

			k1 = j;

			if (debugFlag || ~k1 > ~j1) {
				do {
					String s3 = s[k1];
					if (s3 == null) {
						stringbuffer.append("null");
						if (debugFlag) stringbuffer.append(s3);
					} else
						stringbuffer.append(s3);

					k1++;
				} while (~k1 > ~j1);
			}

			return stringbuffer.toString();
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception,
					"gi.R(" + i + ',' + (s != null ? "{...}" : "null") + ',' + byte0 + ',' + j + ')');
		}
	}

	/**
	 * The primary store holds the files of this group, the secondary
	 * store holds its index.
	 */
	CacheStore(int groupId, FileStore primaryStore, FileStore secondaryStore,
					   OnDemandLoader onDemandHandler, AsyncWriter requester, int revision, int expectedId,
					   boolean sweepEnabled) {
		queue = new SceneNodeList();
		deadline = 0L;

		try {
			this.primaryStore = primaryStore;
			this.groupId = groupId;

			// Without a primary store there is nothing to check, so the first pass never runs;
			// debugFlag also skips it.
			if (this.primaryStore == null) {
				this.useStores = false;
			} else {
				this.useStores = true;
				this.primaryQueue = new SceneNodeList();
				if (client.debugFlag) this.useStores = false;
			}


			this.loader = onDemandHandler;
			this.secondaryStore = secondaryStore;
			this.sweepEnabled = sweepEnabled;
			this.requester = requester;
			this.revision = revision;
			this.expectedId = expectedId;

			// With a secondary store the index read starts right away from it, so loadIndex first
			// sees the local copy and turns to the loader only if that copy fails.
			if (this.secondaryStore == null) {
				return;
			}

			this.pendingFile = this.requester.getOrCreate(this.groupId, this.secondaryStore, 0);

		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception,
					"gi.<init>(" + groupId + ',' + (primaryStore != null ? "{...}" : "null") + ',' + (secondaryStore != null ? "{...}" : "null") + ',' + (onDemandHandler != null ? "{...}" : "null") + ',' + (requester != null ? "{...}" : "null") + ',' + revision + ',' + expectedId + ',' + sweepEnabled + ')');
		}
	}

	static int cacheCallCount;
	static int callbackCount;
	static int indexCallCount;
	static int lookupCallCount;
	static int flagCallCount;
	static int entryCallCount;
	static int reportCallCount;
	static int requestModeCount;
	static int reportState;

	/**
	 * Requests keyed by file id, consulted before any store or loader.
	 */
	private LruCache cache = new LruCache(16);
	// 0 = not checked yet, 1 = verified in the primary store, -1 = missing or corrupt there
	private byte[] blockState;

	private OnDemandLoader loader;
	private GroupData fileData;
	private int revision;
	private int expectedId;
	/**
	 * Position of the scan through itemCounts in processQueues; shared by both passes and reset to
	 * 0 when a pass completes.
	 */
	private int cursor = 0;
	private boolean pendingFlag;
	private FileStore secondaryStore;

	private boolean sweepEnabled;
	/**
	 * File ids queued by markRequested and consumed by processRequested.
	 */
	private SceneNodeList queue;
	static int tileCallCount;

	/**
	 * Time of the next cache sweep, in MonotonicClock units.
	 */
	private long deadline;

	/**
	 * Uses Archive2.drawClipped when the square reaching iX on each side of (iClip, iTileType)
	 * crosses any clip edge, otherwise Layout.drawUnclipped: iClip 100, iTileType 50, iX 10 needs
	 * x 90 to 110 within Ui.clipLeft and client.MAX_RETRIES and y 40 to 60 within Ui.clipTop and
	 * ServerInfo.clipBottom. An iY other than -2 first clears Callbacks.handler.
	 */
	static final void renderRegion(int iClip, int iDepth, int iY, int iX, int iTileType) {
		try {
			tileCallCount++;
			if (iY != -2) setCallback(null, -47);

			if (-iX + iTileType < Ui.clipTop || ~(iX + iTileType) < ~ServerInfo.clipBottom ||
					iClip - iX < Ui.clipLeft ||
					client.MAX_RETRIES < iX + iClip) {

				Archive2.drawClipped(iTileType, iX, false, iClip, iDepth);
				return;
			}
			Layout.drawUnclipped(0, iClip, iTileType, iX, iDepth);
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception,
					"gi.K(" + iClip + ',' + iDepth + ',' + iY + ',' + iX + ',' + iTileType + ')');
		}
	}

	/**
	 * Draws a vertical line at x between startY and endY, both clamped by IntMath.clamp against
	 * Ui.clipTop and ServerInfo.clipBottom, only when x lies from Ui.clipLeft to
	 * client.MAX_RETRIES inclusive. flag true also sets reportState.
	 */
	static final void sendReport(boolean flag, int startY, int x, int color, int endY) {
		try {
			reportCallCount++;
			if (~Ui.clipLeft >= ~x && client.MAX_RETRIES >= x) {
				startY = IntMath.clamp(-24914, startY, ServerInfo.clipBottom, Ui.clipTop);
				endY = IntMath.clamp(-24914, endY, ServerInfo.clipBottom, Ui.clipTop);
				Raster.drawVerticalLine(color, startY, -48, x, endY);
			}

			if (!flag) return;
			reportState = -118;
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception,
					"gi.I(" + flag + ',' + startY + ',' + x + ',' + color + ',' + endY + ')');
		}
	}

	static int curveCallCount;

	/**
	 * Replaces Callbacks.handler; any i other than -1589 also calls linkNodeAfter with -65, which
	 * returns at once.
	 */
	static final void setCallback(CallbackHandler handler, int i) {
		try {
			Callbacks.handler = handler;
			callbackCount++;
			if (i == -1589) return;
			linkNodeAfter(-65, null, null);
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception,
					"gi.M(" + (handler != null ? "{...}" : "null") + ',' + i + ')');
		}
	}

	/**
	 * Links nodeToLink right after newPrevious in a circular doubly linked list, first unlinking
	 * it if its next is set; any cursorPos but 255 does nothing. The node's own links are set
	 * before its neighbours point back at it, so both sides end up referring to the new node.
	 */
	static final void linkNodeAfter(int cursorPos, ChainNode newPrevious, ChainNode nodeToLink) {
		try {
			linkCallCount++;
			if (cursorPos != 255) return;

			if (nodeToLink.next != null) nodeToLink.unlink(-46);

			nodeToLink.next = newPrevious.next;
			nodeToLink.previous = newPrevious;
			nodeToLink.next.previous = nodeToLink;
			nodeToLink.previous.next = nodeToLink;
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception,
					"gi.S(" + cursorPos + ',' + (newPrevious != null ? "{...}" : "null") + ',' + (nodeToLink != null ? "{...}" : "null") + ')');
		}
	}

	/**
	 * Works through ids queued by markRequested once the index is loaded. Invalid ids are dropped:
	 * negative, at or beyond groupCount, or with no items. Files at 0 are checked in mode 1, those
	 * at -1 reloaded in mode 2, and an id leaves the queue once its file reaches 1; one still
	 * pending stays for the next call. A nonzero reqIdx also drops the pending index request and
	 * makes fetchFile call setRequestMode.
	 */
	final void processRequested(int reqIdx) {
		boolean debugFlag = client.debugFlag;
		try {
			flagCallCount++;
			if (primaryQueue == null)
				return;

			if (loadIndex(93) == null)
				return;

			ChainNode nodesub = queue.removeFirst(3);
			boolean checkFirst = true;
			if (reqIdx != 0) {
				pendingFile = null;
				checkFirst = !debugFlag;
			}

			if (!checkFirst || nodesub != null) {
				do {
					int i = (int) nodesub.key;

					boolean invalid = ~i > -1 || fileData.groupCount <= i ||
							fileData.itemCounts[i] == 0;
					if (invalid) {
						nodesub.unlink(89);
					}

					if (!invalid || debugFlag) {
						if (~blockState[i] == -1)
							fetchFile(reqIdx ^ 2, 1, i);

						// ~x == 0 means x == -1.
						if (~blockState[i] == 0)
							fetchFile(2, 2, i);

						if (blockState[i] == 1)
							nodesub.unlink(-64);
					}

					nodesub = queue.takeNext((byte) 7);
				} while (nodesub != null);
			}
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception,
					"gi.O(" + reqIdx + ')');
		}
	}

	/**
	 * Progress of the index: 100 once loaded, otherwise getCapacity of the pending request, or 0
	 * when none; flag true returns 125 without checking.
	 */
	final int getStatus(boolean flag) {
		try {
			if (flag) {
				return 125;
			}

			checkCallCount++;

			if (loadIndex(126) == null) {
				if (pendingFile == null)
					return 0;
				else
					return pendingFile.getCapacity((byte) 113);
			} else {
				return 100;
			}
		} catch (RuntimeException e) {
			throw PacketBuffer.wrapException(e,
					"gi.N(" + flag + ')');
		}
	}


	/**
	 * Draws a cubic Bezier curve as line segments, in 4.12 fixed point
	 * with 32 steps; a straight line when the control points lie on the ends.
	 */
	static final void drawCurve(int endY, int lineKey, int startX, int ctrl1Y, int endX, int color, int ctrl2Y, int ctrl2X, int startY, int ctrl1X) {
		boolean debugFlag = client.debugFlag;
		try {
			// With debugFlag set, a straight curve is drawn both as one line and as segments.
			boolean straight = startX == ctrl1X && ctrl1Y == startY && ctrl2X == endX && endY == ctrl2Y;
			if (straight) {
				SceneLoader2.drawSlantedLine(startY, endY, color, startX, lineKey ^ 0xe93990b3, endX);
			}

			if (!straight || debugFlag) {
				int lastX = startX;
				int lastY = startY;
				// Power-form coefficients: c = 3(P1 - P0), b = 3(P0 - 2P1 + P2), a = P3 - P0 +
				// 3(P1 - P2), so each point is P0 + c t + b t^2 + a t^3.
				int ax = -startX + (ctrl1X * 3 + (-(ctrl2X * 3) + endX));
				int ay = ctrl1Y * 3 + (-(ctrl2Y * 3) + (endY - startY));
				int by = startY * 3 - ctrl1Y * 3 + ctrl2Y * 3 - ctrl1Y * 3;
				int cy = -(startY * 3) + ctrl1Y * 3;
				int bx = ctrl2X * 3 - ctrl1X * 3 + (-(ctrl1X * 3) + startX * 3);
				int cx = -(startX * 3) + ctrl1X * 3;
				int t = 128;

				// t runs from 128 to 4096, 4096 being 1.0. At t 2048, t2 is 1024 and t3 512; with
				// the first three x values 0 and endX 4096, dx = 4096 * 512 >> 12 = 512, one
				// eighth of the way.
				while (t <= 4096) {
					int t2 = t * t >> 12;
					int t3 = t2 * t >> 12;
					// + binds tighter than >>, so the whole sum is shifted before startX is added.
					int dx = (cx * t + (bx * t2 + ax * t3) >> 12) + startX;
					int dy = (cy * t + (by * t2 + ay * t3) >> 12) + startY;
					SceneLoader2.drawSlantedLine(lastY, dy, color, lastX, lineKey ^ 0xe93990b3, dx);
					lastY = dy;
					lastX = dx;
					t += 128;
				}
			}

			// Any other lineKey also draws a fixed line through sendReport with flag false.
			if (lineKey != -382103476) sendReport(false, 6, 86, 105, 104);
			curveCallCount++;
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception,
					"gi.P(" + endY + ',' + lineKey + ',' + startX + ',' + ctrl1Y + ',' + endX + ',' + color + ',' + ctrl2Y + ',' + ctrl2X + ',' + startY + ',' + ctrl1X + ')');
		}
	}

	static int drawCount;
	static int modeCount;
	static int decodeCount;

}
