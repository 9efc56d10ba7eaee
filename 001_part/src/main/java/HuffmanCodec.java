/**
 * Builds a Huffman code from one code length per byte value, then packs bytes into bit strings and
 * unpacks them again. The constructor assigns each symbol a 32-bit code whose top bits hold the
 * codeword, and it builds the flat int tree that decompress walks one bit at a time. Compress
 * reads only codes and codeLengths, so encoding and decoding agree only when both sides build from
 * the same length table. The class also holds static client routines that share only its call
 * counters: tile drawing or invalidation, eased camera movement, adding a name to the ignore list,
 * and writing a settings packet.
 */
final class HuffmanCodec
{
	static int decompressCount;

	static int smoothCount;
	static int refreshCount;
	static int markCount;
	static int spareCount;
	/**
	 * Flat decoding tree: index 0 is the root, and a 0 bit moves from node i to i + 1. At a
	 * branch, tree[i] holds the index to take on a 1 bit. At a leaf it holds ~symbol, a negative
	 * value.
	 */
	private int[] tree;

	static int addFriendCount;
	/**
	 * Codeword per symbol, left-aligned so that its first bit is bit 31 and its unused low bits
	 * are zero.
	 */
	private int[] codes;
	static int spareTally;

	static int compressCount;
	/**
	 * The constructor's argument array, kept by reference; a zero entry means the symbol has no
	 * codeword.
	 */
	private byte[] codeLengths;
	static int lastIndex = -1;

	/**
	 * Decodes Huffman bits from src, starting at src[srcOffset], into dst[dstPos...] until length
	 * bytes have been written. It returns how many source bytes it read, counting a byte that was
	 * only partly used.
	 */
	final int decompress(final byte src[], int length, final int offset, int dstPos, final byte dst[], int srcOffset)
	{
		final boolean debug = client.debugFlag;
		//noinspection PointlessArithmeticExpression
		try
		{
			++HuffmanCodec.decompressCount;
			// With nothing to produce, it returns before reading either array.
			if (length == 0)
				return 0;

			// From here length is the exclusive end index in dst, not a count.
			length += dstPos;
			int node = 0;
			int curr = srcOffset;
			// Any offset other than 32 returns 68 without decoding.
			if (offset != 32)
				return 68;

			byte[] input = src;
			byte[] output = dst;
			int[] nodes = tree;
			do
			{
				byte curr_val = input[curr];
				// A non-negative byte has bit 7 clear, so it takes the 0 branch (node + 1). A set
				// bit jumps to the child index stored at the current node.
				if (curr_val >= 0)
				{
					node += 1;
					if (debug)
						node = nodes[node];
				}
				else node = nodes[node];

				// ~x > -1 holds only for negative x, so this detects a leaf entry ~symbol and
				// recovers the symbol. The walk then restarts at the root for the next codeword.
				final int node1 = nodes[node];
				final int node_v1 = ~node1;
				if (node_v1 > -1)
				{
					output[dstPos++] = (byte) node_v1;
					node = 0;
					// Stopping here can leave the rest of this byte unread. That is why the return
					// value counts the current byte.
					if (length <= dstPos)
						break;
				}

				// The same step repeats for bits 6 down to 0, from the most significant bit to the
				// least.
				if ((0x40 & curr_val) != 0)
				{
					node = nodes[node];
					if (debug) node += 1;
				}
				else node += 1;

				final int node3 = nodes[node];
				final int node_v2 = ~node3;
				if (node_v2 > -1)
				{
					output[dstPos++] = (byte) node_v2;
					node = 0;
					if (dstPos >= length)
						break;
				}

				if (~(curr_val & 0x20) != -1)
				{
					node = nodes[node];
					if (debug) node += 1;
				}
				else node += 1;

				final int node5 = nodes[node];
				final int node_v3 = ~node5;
				if (node_v3 > -1)
				{
					output[dstPos++] = (byte) node_v3;
					node = 0;
					if (length <= dstPos)
						break;
				}

				if ((0x10 & curr_val) == 0)
				{
					node += 1;
					if (debug) node = nodes[node];
				}

				else node = nodes[node];
				final int node7 = nodes[node];
				final int node_v4 = ~node7;
				if (node_v4 > -1)
				{
					output[dstPos++] = (byte) node_v4;
					node = 0;
					if (dstPos >= length)
						break;
				}

				if ((curr_val & 0x8) != 0)
				{
					node = nodes[node];
					if (debug)
						node += 1;
				}
				else node += 1;

				final int node9 = nodes[node];
				final int node_v5 = ~node9;
				if (node_v5 > -1)
				{
					output[dstPos++] = (byte) node_v5;
					node = 0;
					if (dstPos >= length)
						break;
				}

				if ((curr_val & 0x4) == 0)
				{
					node += 1;
					if (debug)
						node = nodes[node];
				}

				else node = nodes[node];
				int node11 = nodes[node];
				int node_v6 = ~node11;
				if (node_v6 > -1)
				{
					output[dstPos++] = (byte) node_v6;
					node = 0;
					if (dstPos >= length)
						break;
				}

				if ((0x2 & curr_val) == 0)
				{
					node += 1;
					if (debug)
						node = nodes[node];
				}

				else node = nodes[node];
				final int node13 = nodes[node];
				final int node_v7 = ~node13;
				if (node_v7 > -1)
				{
					output[dstPos++] = (byte) node_v7;
					node = 0;
					if (dstPos >= length)
						break;
				}

				if ((curr_val & 0x1) != 0)
				{
					node = nodes[node];
					if (debug)
						node += 1;
				}
				else node += 1;

				final int node15 = nodes[node];
				final int node_v8 = ~node15;
				if (node_v8 > -1)
				{
					output[dstPos++] = (byte) node_v8;
					node = 0;
					if (~length >= ~dstPos)
						break;
				}
				++curr;
			} while (!debug);
			// Equals curr - srcOffset + 1. For example, with srcOffset 10 and a stop inside
			// src[12], it returns 3.
			return -srcOffset + (curr - -1);
		}
		catch (final RuntimeException e)
		{
			throw PacketBuffer.wrapException(e, "vg.E(" + (src != null ? "{...}" : "null") + ',' + length + ',' + offset + ',' + dstPos + ',' + (dst != null ? "{...}" : "null") + ',' + srcOffset + ')');
		}
	}

	/**
	 * Encodes length bytes from src[srcOffset...] into dst, starting at byte dstOffset. It returns
	 * the number of dst bytes touched, with a partly filled last byte counted in full.
	 */
	final int compress(final byte dst[], int length, final int dummy, int srcOffset, final int dstOffset, final byte src[])
	{
		final boolean debug = client.debugFlag;
		//noinspection PointlessArithmeticExpression
		try
		{
			length += srcOffset;
			++HuffmanCodec.compressCount;
			// Division by zero throws when dummy / 36 is 0 (dummy between -35 and 35). The
			// ArithmeticException is then wrapped by the catch below.
			int scale = 112 / (dummy / 36);
			int lastByte = 0;
			// Java uses only the low five bits of an int shift distance, so this is dstOffset <<
			// 3: a bit position. The later shifts by large constants likewise reduce to >> 3 and
			// >> 31.
			int bitOffset = dstOffset << 197999651;
			int node = debug ? 0 : 1;

			while (true)
			{
				// The flag alternates between an end-of-input check and encoding one symbol, so
				// input is checked before each symbol.
				if (node != 0)
				{
					if (length <= srcOffset)
						return -dstOffset + (7 + bitOffset >> -588726941);

					node = 0;
				}
				else
				{
					int sym = 255 & src[srcOffset];
					byte symLen = codeLengths[sym];
					int symCode = codes[sym];

					// Checks if compression data not found
					if (symLen == 0)
						throw new RuntimeException("No codeword for data value " + sym);

					// out2 is the bit position inside the current byte. The >> 31 mask is 0 when
					// out2 is 0 and -1 otherwise, so the bits already written to a partly filled
					// byte are kept.
					int out2 = 7 & bitOffset;
					int out1 = lastByte & -out2 >> 1561528319;
					int bitPos = bitOffset >> 1908073987;
					// Index of the last byte this codeword touches. For example, 11 bits starting
					// at bit 6 of a byte end at (6 + 11 - 1) >> 3 = 2 bytes later.
					int endPos = (-1 + (symLen + out2) >> 1398205411) + bitPos;
					out2 += 24;

					// Shifting by 24 + out2 moves the top code bits down into the free low bits of
					// the current byte.
					dst[bitPos] = (byte) (lastByte = BitOps.or(out1, symCode >>> out2));
					// ~a < ~b means a > b, so each nested step writes one more byte while endPos
					// lies beyond it. A 32-bit code starting mid-byte can reach a fifth byte.
					if (~endPos < ~bitPos)
					{
						out2 -= 8;
						bitPos++;
						dst[bitPos] = (byte) (lastByte = symCode >>> out2);
						if (~endPos < ~bitPos)
						{
							out2 -= 8;
							bitPos++;
							dst[bitPos] = (byte) (lastByte = symCode >>> out2);
							if (~endPos < ~bitPos)
							{
								out2 -= 8;
								bitPos++;
								dst[bitPos] = (byte) (lastByte = symCode >>> out2);
								if (~bitPos > ~endPos)
								{
									out2 -= 8;
									bitPos++;
									// The shift distance is now 8 - out2 to the left. This places
									// the last code bits at the top of the fifth byte.
									dst[bitPos] = (byte) (lastByte = symCode << -out2);
								}
							}
						}
					}
					// The shared byte is rebuilt from lastByte on the next symbol, so dst is never
					// re-read.
					bitOffset += symLen;
					++srcOffset;
					node = 1;
				}
			}
		}
		catch (final RuntimeException e)
		{
			throw PacketBuffer.wrapException(e, "vg.C(" + (dst != null ? "{...}" : "null") + ',' + length + ',' + dummy + ',' + srcOffset + ',' + dstOffset + ',' + (src != null ? "{...}" : "null") + ')');
		}
	}

	/**
	 * A tile value of 72 or more either draws entities from the player's tile cache or raises
	 * invalidation flags. The flags are raised when HslTable.isReady is false. Lower values only
	 * increment markCount.
	 */
	final static void drawOrInvalidate(int tileLevel, int playerIndex, final byte toBeDrawnTile, final int tileZ, final int tileY, final int tileX, int localTileY, final int localTileX, final int tileFlags)
	{
		boolean debugFlag = client.debugFlag;
		try {
			HuffmanCodec.markCount++;
			if (toBeDrawnTile >= 72) {
				if (!HslTable.isReady(110, playerIndex)) {
					// A specific tileX raises one flag; -1 raises flags 0 through 99.
					if (tileX != -1) {
						EntityCache.flags[tileX] = true;
						return;
					}
					boolean skipCheck = false;
					if (debugFlag)
						skipCheck = true;
					for (int i1 = 0; (skipCheck ? 1 : 0) != 0 || i1 < 100; i1++) {
						skipCheck = false;
						EntityCache.flags[i1] = true;
					}
				} else
					SceneRenderer4.drawEntities(-1, tileZ, tileX, tileLevel, localTileY, 10, tileY, SceneCacheReset.tileCache[playerIndex], localTileX, tileFlags);
			}
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(
					runtimeexception,
					"vg.B(" + tileLevel + ','
							+ playerIndex + ','
							+ toBeDrawnTile
							+ ','
							+ tileZ + ','
							+ tileY + ','
							+ tileX + ','
							+ localTileY + ','
							+ localTileX + ','
							+ tileFlags + ')');
		}
	}

	/**
	 * Eases the camera toward the values GroundTile.setCameraOffset computes this frame. It saves
	 * the old values, lets the call overwrite them, and then pulls each one back to at most one
	 * step past the old value.
	 */
	final static void updateCamera(final byte dummy, final int cameraMode)
	{
		//noinspection PointlessArithmeticExpression
		try
		{
			HuffmanCodec.spareCount++;
			int oldCameraX = Buffers.cameraX;
			int oldCameraZ = IntNode.cameraZ;
			// Any dummy of -64 or more also triggers addIgnore with a fixed hash.
			if (dummy >= -64)
				addIgnore(false, (byte) 126, 113L);

			int oldLastReset = Projectile.lastReset;
			int oldApplyCount = ToneFilter.applyCount;
			int oldFrameCount = ClientState3.frameCount;

			// The angle is kept in 0..2047 by masking with 2047.
			final int targetAngle = ArchiveLoader.pendingFlags + (int) ServerInfo.yawOffset & 2047;
			int snapshot = (int) client.CAMERA_SCALE;
			long timePassed = snapshot;
			// The zoom-like value is raised to at least indexCounter / 256. If flagArray[4] is
			// set, it is also raised to at least 128 + scratchArray[4].
			if (timePassed < ObjectDefData.indexCounter / 256)
				snapshot = ObjectDefData.indexCounter / 256;

			if (ModelDecoder.flagArray[4] && ~snapshot > ~(128 + SettingsLoader.scratchArray[4]))
				snapshot = 128 + SettingsLoader.scratchArray[4];

			//Center camera on local player
			GroundTile.setCameraOffset((-50) + Entry.heightAt(((MovingEntity) AppHost.localPlayer).worldY, SceneRenderer2.spareCount,
					((MovingEntity) AppHost.localPlayer).worldX, 88), 600 + 3 * snapshot, cameraMode, targetAngle, SceneLoader3.frameCount,
					IgnoreList.viewMode, snapshot, (byte) -128);

			// ~a == ~b is the same as a == b. When none of the five values moved, it only sets
			// stateCode and returns.
			if (~oldCameraX == ~Buffers.cameraX && ~Projectile.lastReset == ~oldLastReset && oldCameraZ == IntNode.cameraZ && ~ToneFilter.applyCount == ~oldApplyCount && oldFrameCount == ClientState3.frameCount)
			{
				NoiseMap.stateCode = 1;
				return;
			}

			SceneOverlayRenderer.lastMode = 10;
			TerrainRenderer.tickCount = 10;
			ObjectLoader.pendingCount = 10;

			int mapStateSnapShot = ClientState3.frameCount - oldFrameCount;
			if (ToneFilter.applyCount > oldApplyCount)
			{
				// Each step is 1% of the gap plus 10, capped so that it never passes the new
				// value. For example, old X 1000 and new 3000 give a step of 30 and a result of
				// 1030. A gap of 5 gives a step of 10, which would overshoot, so the new value
				// stands.
				int step = (-oldApplyCount + ToneFilter.applyCount) * TerrainRenderer.tickCount / 1000 + SceneOverlayRenderer.lastMode;
				if (~ToneFilter.applyCount < ~(oldApplyCount += step))
					ToneFilter.applyCount = oldApplyCount;
			}

			Hit.smoothing = 10;
			if (~oldCameraX > ~Buffers.cameraX)
			{
				int step = Hit.smoothing * (-oldCameraX + Buffers.cameraX) / 1000 + ObjectLoader.pendingCount;
				if (Buffers.cameraX > (oldCameraX += step))
					Buffers.cameraX = oldCameraX;
			}

			if (oldCameraX > Buffers.cameraX)
			{
				int step = (-Buffers.cameraX + oldCameraX) * Hit.smoothing / 1000 + ObjectLoader.pendingCount;
				if (~(oldCameraX - step) < ~Buffers.cameraX)
					Buffers.cameraX = oldCameraX - step;
			}

			if (~ToneFilter.applyCount > ~oldApplyCount)
			{
				int step = TerrainRenderer.tickCount * (-ToneFilter.applyCount + oldApplyCount) / 1000 + SceneOverlayRenderer.lastMode;
				if (~(oldApplyCount - step) < ~ToneFilter.applyCount)
					ToneFilter.applyCount = oldApplyCount - step;
			}

			// The angle difference is wrapped into -1024..1024 so that the turn goes the short way
			// around.
			if (mapStateSnapShot > 1024)
			{
				mapStateSnapShot -= 2048;
			}

			if (mapStateSnapShot < -1024)
			{
				mapStateSnapShot += 2048;
			}

			if (~oldCameraZ > ~IntNode.cameraZ)
			{
				int height = (-oldCameraZ + IntNode.cameraZ) * Hit.smoothing / 1000 + ObjectLoader.pendingCount;
				if ((oldCameraZ += height) < IntNode.cameraZ)
					IntNode.cameraZ = oldCameraZ;
			}

			if (oldLastReset < Projectile.lastReset)
			{
				int step = (-oldLastReset + Projectile.lastReset) * Hit.smoothing / 1000 + ObjectLoader.pendingCount;
				if (~Projectile.lastReset < ~(oldLastReset += step))
					Projectile.lastReset = oldLastReset;
			}

			if (Projectile.lastReset < oldLastReset)
			{
				int step = ObjectLoader.pendingCount + Hit.smoothing * (-Projectile.lastReset + oldLastReset) / 1000;
				if (Projectile.lastReset < (oldLastReset - step))
					Projectile.lastReset = oldLastReset - step;
			}

			if (IntNode.cameraZ < oldCameraZ)
			{
				int height = oldCameraZ - (ObjectLoader.pendingCount + (oldCameraZ - IntNode.cameraZ) * Hit.smoothing / 1000);
				if (IntNode.cameraZ < height)
					IntNode.cameraZ = height;
			}

			if (mapStateSnapShot > 0)
			{
				int step = SceneOverlayRenderer.lastMode + TerrainRenderer.tickCount * mapStateSnapShot / 1000;
				// Masking with 2047 keeps the stepped angle inside the circle, even when it wraps
				// past 0 or 2047.
				oldFrameCount = oldFrameCount + step & 2047;
			}

			if (mapStateSnapShot < 0)
			{
				int step = TerrainRenderer.tickCount * (-mapStateSnapShot) / 1000 + SceneOverlayRenderer.lastMode;
				oldFrameCount = oldFrameCount - step & 2047;
			}

			// Fixes camera angle
			int remaining = -oldFrameCount + ClientState3.frameCount;
			if (remaining > 1024)
				remaining -= 2048;

			if (remaining < -1024)
				remaining += 2048;

			// The eased angle is kept unless a positive turn overshot, which shows up as remaining
			// negative while the snapshot was positive. In that case the target angle stays.
			if (remaining >= 0 || mapStateSnapShot <= 0 || remaining > 0 && mapStateSnapShot < 0)
				ClientState3.frameCount = oldFrameCount;
		} 
		catch (final RuntimeException e)
		{
			throw PacketBuffer.wrapException(e, "vg.F(" + dummy + ',' + cameraMode + ')');
		}
	}

	/**
	 * Adds the name hash to the ignore list and queues an outgoing record. It returns with only a
	 * chat message when the hash is 0, the list holds 100 entries, the name is already ignored, it
	 * is a friend, or it is the local player.
	 */
	final static void addIgnore(final boolean flagged, final byte dummy, final long nameHash)
	{
		final boolean debug = client.debugFlag;
		try
		{
			HuffmanCodec.addFriendCount++;
			if (nameHash == 0L)
				return;

			if (IgnoreState.BADFLAG >= 100)
			{
				FrameDefinition.pushMessage(0, "", true, client.IGNORE_FULL_MESSAGE);
				return;
			}

			final String name = NameCodec.decodeName(nameHash, (byte) -103);
			int skipCheck = 0;
			if (debug)
				skipCheck = 1;

			for (int index = 0; (skipCheck != 0 || index < IgnoreState.BADFLAG); index++)
			{
				skipCheck = 0;
				if (nameHash == IgnoreList.names[index])
				{
					FrameDefinition.pushMessage(0, "", true, new StringBuffer(String.valueOf(name)).append(PacketBuffer.ignoreMessage).toString());
					return;
				}
			}
			int skipFriendCheck = 0;
			// With these fixed arguments, drawOrInvalidate gets a tile value of -68, which is
			// below 72. It therefore only increments markCount.
			if (dummy < 116)
			{
				drawOrInvalidate(-35, -74, (byte) -68, -98, 80, -59, -32, 68, -23);
				if (debug)
					skipFriendCheck = 1;
			}

			for (int friend = 0; ((skipFriendCheck != 0) || (friend < SocialState.friendCount)); friend++)
			{
				skipFriendCheck = 0;
				if (LocalObj.friendNames[friend] == nameHash)
				{
					FrameDefinition.pushMessage(0, "", true, new StringBuffer(String.valueOf(
							NoiseMap.removePrompt)).append(name).append(PercentBuffer.message).toString());
					return;
				}
			}
			if (name.equals(AppHost.localPlayer.username))
			{
				FrameDefinition.pushMessage(0, "", true, MenuActionHandler.ignoreSelfMessage);
				return;
			}

			// Appends at the current count and then increments it. The name hash, formatted label
			// and flag share that index across three parallel arrays.
			IgnoreList.names[IgnoreState.BADFLAG] = nameHash;
			ShadeRaster.unusedCountI++;
			MiscUtil.labelCache[IgnoreState.BADFLAG] = Stream2.formatName(nameHash, true);
			WorldRenderer.dirtyFlags[IgnoreState.BADFLAG++] = flagged;
			MathUtil.updateTick = DefinitionLoader.reservedInt;
			// The byte 253 and the 8-byte hash are written in this order after the list has been
			// updated.
			ViewportManager.sceneCache.writeByte(253, -136478397);
			((PacketBuffer) ViewportManager.sceneCache).writeLong(nameHash, (byte) 39);
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(
					runtimeexception,
					"vg.D(" + flagged + ',' + dummy + ',' + nameHash + ')');
		}
	}

	/**
	 * Writes, in order: byte 167, the encoded flag, two shorts and a byte, all into the shared
	 * outgoing buffer. The order determines the layout the reader sees.
	 */
	final static void sendSettingsPacket(final boolean enabled)
	{
		try
		{
			++CallCounters.settingsSendCount;
			++HuffmanCodec.refreshCount;
			ViewportManager.sceneCache.writeByte(167, -136478397);
			((PacketBuffer) ViewportManager.sceneCache).writeByte(FlagEncoder.encode(enabled), (byte) 112);
			((PacketBuffer) ViewportManager.sceneCache).writeShort(TerrainLoader.sequence, 4334);
			((PacketBuffer) ViewportManager.sceneCache).writeShort(SceneRenderer4.pendingCount, 4334);
			((PacketBuffer) ViewportManager.sceneCache).writeByte(LayoutUtil.dialogState, (byte) -63);
		}
		catch (final RuntimeException e)
		{
			throw PacketBuffer.wrapException(e, "vg.A(" + enabled + ')');
		}
	}

	/**
	 * Builds codes and the decoding tree from one length per symbol, in symbol order. Symbols with
	 * length 0 get neither a code nor a tree entry.
	 */
	HuffmanCodec(final byte[] lengths)
	{
		final boolean debug = client.debugFlag;
		//noinspection PointlessArithmeticExpression
		try {
			final int count = lengths.length;
			// nextCodes[n] is the next free left-aligned codeword of length n, for n from 0 to 32.
			// All entries start at 0.
			final int[] nextCodes = new int[33];
			codeLengths = lengths;
			int nextNode = 0;
			codes = new int[count];
			// The tree starts with 8 slots and doubles whenever a walk reaches its end.
			tree = new int[8];
			int symbol = 0;
			int bitIndex = 0;
			int index = 0;
			int code = 0;
			int checkBounds = debug ? 0 : 1;
			while (true) {
				if (checkBounds != 0) {
					if (count <= symbol)
						return;

					checkBounds = 0;
					continue;
				}
				byte len = lengths[symbol];
				if (len != 0) {
					// The lowest bit of an n-bit left-aligned codeword; for n = 1 this is bit 31.
					int lengthBit = 1 << 32 - len;
					code = nextCodes[len];
					codes[symbol] = code;
					int nextCode;
					// If that bit is already set, this length is used up at this prefix, and its
					// successor is taken from the next shorter length. Otherwise the successor
					// sets the bit, and the shorter lengths that pointed at this code are moved
					// on.
					if ((code & lengthBit) != 0 && !debug) {
						nextCode = nextCodes[len - 1];
					} else {
						int skip = debug ? 1 : 0;
						for (index = len - 1; skip != 0 || index >= 1; --index) {
							skip = 0;
							int current = (nextCodes[index]);
							if (code != current && !debug)
								break;
							int bit = 1 << 32 - index;
							if ((bit & current) != 0) {
								nextCodes[index] = nextCodes[index - 1];
								if (!debug)
									break;
							}
							nextCodes[index] = BitOps.or(bit, current);
						}
						nextCode = code | lengthBit;
					}

					nextCodes[len] = nextCode;
					int skipUp = debug ? 1 : 0;
					// Longer lengths that were waiting on this code would create a prefix of it,
					// so they are moved to the successor. For lengths 1, 2, 2 the codes come out
					// as 0, 10 and 11.
					for (index = len - -1; skipUp != 0 || index <= 32; ++index) {
						skipUp = 0;
						if (nextCodes[index] == code)
							nextCodes[index] = nextCode;
					}

					// Walk the code bits from the top, creating tree nodes as needed
					index = 0;
					bitIndex = 0;
					int checkDepth = debug ? 0 : 1;
					while (true) {
						if (checkDepth != 0) {
							if (~len >= ~bitIndex) {
								// Once len bits have been walked, the leaf stores ~symbol.
								// nextNode is kept past every used slot, so new branches never
								// reuse one.
								tree[index] = ~symbol;
								if (index >= nextNode)
									nextNode = index + 1;
								break;
							}
							checkDepth = 0;
						} else {
							final int bitMask = Integer.MIN_VALUE >>> bitIndex;
							if ((code & bitMask) != 0) {
								// 0 marks an unset child, which works because the root is never
								// anyone's child. For codes 0, 10, 11 the result is tree[0] = 2,
								// tree[1] = ~0, tree[2] = 4, tree[3] = ~1, tree[4] = ~2.
								if (tree[index] == 0)
									tree[index] = nextNode;

								index = tree[index];
								if (debug)
									index += 1;
							} else
								index += 1;

							// Entries are copied one by one into a larger array before the tree
							// reference is swapped.
							if (~index <= ~tree.length) {
								int[] grown = new int[tree.length * 2];
								int copyIndex = 0;
								int copyCheck = debug ? 0 : 1;
								while (true) {
									if (copyCheck != 0) {
										if (~copyIndex <= ~tree.length) {
											tree = grown;
											break;
										}
										copyCheck = 0;
									} else {
										grown[copyIndex] = tree[copyIndex];
										++copyIndex;
										copyCheck = 1;
									}
								}
							}
							int nextMask = bitMask >>> 1;
							bitIndex = 1 + bitIndex;
							checkDepth = 1;
						}
					}
				}
				++symbol;
				checkBounds = 1;
			}
		}
		catch (final RuntimeException e)
		{
			throw PacketBuffer.wrapException(e, "vg.<init>(" + (lengths != null ? "{...}" : "null") + ')');
		}
	}
}
