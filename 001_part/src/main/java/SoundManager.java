/**
 * Pairs a sprite filter, which computes a row of pixel values from the inherited alphaBuffer, with
 * static sound-device setup, cache pruning and bit-level decoding of local-player movement.
 * getMonoPixels depends on smoothThreshold, which readState can replace with a value read from a
 * packet. The static methods share soundPool, the purpleLabel and statusMessage strings and
 * several counters. clearState nulls those shared references, and getMonoPixels calls it whenever
 * slot is non-zero.
 */
final class SoundManager extends SpriteFilter {

	/**
	 * Width of the bands around the 2048 midpoint of the 0..4096 range in getMonoPixels; the
	 * divisor 2048 - smoothThreshold there must not reach zero.
	 */
	private int smoothThreshold = 585;
	static String purpleLabel = "purple:";

	/**
	 * Returns the pixel row for index, and computes it only when alphaBuffer reports the row as
	 * dirty. Each column value comes from ClipLeft.lookup[column] (angle) and the row's
	 * rowPositions entry (amplitude) on a 0..4096 scale. With debugFlag off, the first region that
	 * matches sets the value and any other column gets 0.
	 */
	final int[] getMonoPixels(int slot, int index) {
        boolean debugMode = client.debugFlag;
        try {
		filterCount++;
		int[] pixels = super.alphaBuffer.getPixels((byte) -62, index);
		if (super.alphaBuffer.dirty) {
			int amplitude = TextureCoords.rowPositions[index];
			int pixelLimit = 0;
			boolean dbg;
			if(debugMode) dbg=false;
			else dbg=true;
			while (true) {
				if (dbg) {
					// Columns 0 through MinigameBoundary.limit - 1 are computed, so pixels must
					// hold at least that many entries.
					if (pixelLimit >= MinigameBoundary.limit) break;
					dbg=false;
				} else {
					int angle = ClipLeft.lookup[pixelLimit];
					block: {
						if (smoothThreshold < angle && angle < 4096 - smoothThreshold && amplitude > 2048 - smoothThreshold && amplitude < smoothThreshold + 2048) {
							// Centre region: the value falls off linearly as angle moves away from
							// 2048. With threshold 585, angle 1000 and amplitude 2048, this gives
							// 4096 - (1048 << 12) / 1463 = 4096 - 2934 = 1162, and angle 2048
							// gives the full 4096.
							pixels[pixelLimit] = 4096 - (Math.abs(2048 - angle) << 12) / (2048 - smoothThreshold);
							if (!debugMode) break block;
						}
						if (angle > 2048 + -smoothThreshold && angle < 2048 + smoothThreshold) {
							pixels[pixelLimit] = ((Math.abs(-2048 + amplitude) - smoothThreshold) << 12) / (2048 - smoothThreshold);
							if (!debugMode) break block;
						}
						if (smoothThreshold > amplitude || 4096 - smoothThreshold < amplitude) {
							pixels[pixelLimit] = ((Math.abs(angle - 2048) - smoothThreshold) << 12) / (2048 - smoothThreshold);
							if (!debugMode) break block;
						}
						if (angle < smoothThreshold || angle > 4096 - smoothThreshold) {
							pixels[pixelLimit] = -((Math.abs(2048 - amplitude) << 12) / (2048 - smoothThreshold)) + 4096;
							if(debugMode) pixels[pixelLimit] = 0;
						} else pixels[pixelLimit] = 0;
					}
					pixelLimit++;
					dbg=true;
				}
			}
		}
		// A non-zero slot also nulls soundPool, purpleLabel and statusMessage through clearState.
		if (slot != 0) clearState(-9);
		return pixels;
        } catch (RuntimeException ex) {
            throw PacketBuffer.wrapException(ex, new StringBuffer("ua.H(").append(slot).append(',').append(index).append(')').toString());
        }
	}

	/**
	 * Walks every node of SceneRenderer2.tileCache and unlinks those whose 16-bit key field,
	 * selected by the shift and the 0xffff mask, equals flag. The next node is fetched from the
	 * cache after the unlink, so removing the current node does not end the walk.
	 */
	static final void releaseChannels(byte rel, int flag) {
        boolean debugMode = client.debugFlag;
        try {

		// Any rel other than -86 also drops the shared soundPool.
		if (rel != -86) soundPool = null;
		ChainNode n = SceneRenderer2.tileCache.firstNode((byte) -121);
		boolean dbg;
		if(debugMode) dbg=false;
		else dbg=true;
		while (true) {
			if (dbg) {
				if (n == null) {
					stopCount++;
					return;
				}
				dbg=false;
			} else {
				if (flag == (long) (n.key >> -1218324624 & 0xffff)) n.unlink(rel + 71);
				n = SceneRenderer2.tileCache.nextNode((byte) -13);
				dbg=true;
			}
		}
        } catch (RuntimeException ex) {
            throw PacketBuffer.wrapException(ex, new StringBuffer("ua.F(").append(rel).append(',').append(flag).append(')').toString());
        }
	}

	static int volume;

	/**
	 * Reads nothing unless tag is -19; in that case only slot 0 replaces smoothThreshold, and it
	 * consumes two bytes from src.
	 */
	final void readState(PacketBuffer src, byte tag, int slot) {
		try {
			if (tag != -19) return;
			mixCount++;
			if (slot == 0) smoothThreshold = src.readUShortAlt(-102);
		} catch (RuntimeException ex) {
			throw PacketBuffer.wrapException(ex, "ua.A(" + ((src != null) ? "{...}" : "null") + ',' + tag + ',' + slot + ')');
		}
	}

	static boolean muted = false;
	static int filterCount;

	/**
	 * Rebuilds both output devices: the old ones are detached first, output parameters are set for
	 * a 22050 rate, and then new devices are created on channels 0 and 1 against the host handle
	 * and game canvas. Each new device then gets its active node, the mixer for channel 0 and the
	 * helper for channel 1. The two previous device references are replaced, not reused.
	 */
	static final void restartSoundDevices(int slot) {
		try {
			if (SoundEngine.soundQueue != null) SoundEngine.soundQueue.detach(-1738);
			if (slot <= 38) smoothEntityPosition(null, -111);
			if (ViewRenderer.spriteCache != null) ViewRenderer.spriteCache.detach(-1738);
			reloadCount++;
			SampleResampler.setOutputParams(22050, CacheEntry2.loaded, 2, (byte) 85);
			SoundEngine.soundQueue = NpcTable.createDevice(22050, 9939, GameHost.hostHandle, 0, WorldListLoader.gameCanvas);
			SoundEngine.soundQueue.setActiveNode(ClipChecker.soundMixer, 104);
			ViewRenderer.spriteCache = NpcTable.createDevice(2048, 9939, GameHost.hostHandle, 1, WorldListLoader.gameCanvas);
			ViewRenderer.spriteCache.setActiveNode(AudioMixer.helper, 115);
		} catch (RuntimeException ex) {
			throw PacketBuffer.wrapException(ex, "ua.D(" + slot + ')');
		}
	}

	/**
	 * Nulls soundPool, purpleLabel and statusMessage whatever slot is, so later readers of these
	 * fields must handle null.
	 */
	public static void clearState(int slot) {
		try {
			soundPool = null;
			if (slot != 3) soundPool = null;
			purpleLabel = null;
			statusMessage = null;
		} catch (RuntimeException ex) {
			throw PacketBuffer.wrapException(ex, "ua.G(" + slot + ')');
		}
	}

	static int adjustCount;
	static int stopCount;

	static volatile long lastTime = 0L;
	static LruCache soundPool = new LruCache(32);
	static int reloadCount;

    public SoundManager() {
        super(0, true);
    }

    /**
     * Moves the entity's world position 1/divisor of the way toward the centre of its target tile,
     * where the tile coordinate times 128 plus an offset times 64 gives that centre. For example,
     * worldX 0, target 640 and divisor 4 move worldX to 160. divisor is fallbackIndex -
     * FileStore.mode; if it is zero, the division throws and the error is wrapped.
     */
    final static void smoothEntityPosition(MovingEntity entity, int token) {
        try {
            adjustCount++;
            int divisor = -FileStore.mode + entity.fallbackIndex;
            int targetY = entity.wanderOrigin * 128 - -(entity.getOffset((byte) 108) * 64);
            int targetX = entity.getOffset((byte) -110) * 64 + entity.idleTimerMax * 128;
            entity.pathSlot = 0;
            entity.worldY += (-entity.worldY + targetY) / divisor;
            // facingValue 0 through 3 maps to turnDirection 1024, 1536, 0 and 512; any other value
            // keeps the current direction.
            if (entity.facingValue == 0) entity.turnDirection = 1024;
            entity.worldX += (-entity.worldX + targetX) / divisor;
            if (~entity.facingValue == -2) entity.turnDirection = 1536;
            if (~entity.facingValue == -3) entity.turnDirection = 0;
            if (~entity.facingValue == -4) entity.turnDirection = 512;
            if (token != 18260) purpleLabel = null;
        } catch (RuntimeException ex) {
            throw PacketBuffer.wrapException(ex, new StringBuffer("ua.E(").append(entity != null ? "{...}" : "null").append(',').append(token).append(')').toString());
        }
    }

    static String statusMessage = "Connected to update server";

    /**
     * Reads local-player movement as bits, starting at bit 8 of SpriteLoader.spriteCache. A
     * leading 0 bit means no update. Otherwise a 2-bit type follows: 0 only appends 2047 to
     * colorTable; 1 reads one 3-bit step; 2 reads one or two steps depending on a 1-bit run flag;
     * 3 reads a position. The reads must stay in this order to keep the bit stream aligned.
     */
    final static void decodeSoundPacket(byte flag) {
        try {
            tickCount++;
            SpriteLoader.spriteCache.setBitPosition(8);
            if (SpriteLoader.spriteCache.readBits(-51, 1) == 0) return;
            int type = SpriteLoader.spriteCache.readBits(-71, 2);
            if (type == 0) {
                // LruCache.stateMark is post-incremented, so each marker lands at the next free
                // index and colorTable must have room for it.
                SceneRenderer2.colorTable[LruCache.stateMark++] = 2047;
            } else {
                int opcode;
                if (~type == -2) {
                    opcode = SpriteLoader.spriteCache.readBits(-102, 3);
                    ((MovingEntity) AppHost.localPlayer).stepPath(1, -48, opcode);
                    if (~SpriteLoader.spriteCache.readBits(103, 1) == -2) SceneRenderer2.colorTable[LruCache.stateMark++] = 2047;
                } else {
                    int cells;
                    if (~type == -3) {
                        if (~SpriteLoader.spriteCache.readBits(119, 1) == -2) {
                            opcode = SpriteLoader.spriteCache.readBits(-36, 3);
                            ((MovingEntity) AppHost.localPlayer).stepPath(2, -81, opcode);
                            opcode = SpriteLoader.spriteCache.readBits(94, 3);
                            ((MovingEntity) AppHost.localPlayer).stepPath(2, -22, opcode);
                            if (client.debugFlag) {
                                opcode = SpriteLoader.spriteCache.readBits(-9, 3);
                                ((MovingEntity) AppHost.localPlayer).stepPath(0, -42, opcode);
                            }
                        } else {
                            opcode = SpriteLoader.spriteCache.readBits(-9, 3);
                            ((MovingEntity) AppHost.localPlayer).stepPath(0, -42, opcode);
                        }
                        if (SpriteLoader.spriteCache.readBits(98, 1) == 1) SceneRenderer2.colorTable[LruCache.stateMark++] = 2047;
                    } else {
                        if (type == 3) {
                            // For type 3 the marker bit comes first, followed by 7 bits, 7 bits, 1
                            // plane bit (1 means true) and 2 bits for spareCount; the first 7-bit
                            // value is passed as the last argument to updateAnimation.
                            if (~SpriteLoader.spriteCache.readBits(103, 1) == -2) SceneRenderer2.colorTable[LruCache.stateMark++] = 2047;
                            cells = SpriteLoader.spriteCache.readBits(-66, 7);
                            int x = SpriteLoader.spriteCache.readBits(95, 7);
                            int plane = SpriteLoader.spriteCache.readBits(127, 1);
                            SceneRenderer2.spareCount = SpriteLoader.spriteCache.readBits(106, 2);
                            AppHost.localPlayer.updateAnimation(x, (plane == 1), false, cells);
                            return;
                        }
                        if (flag > 126) return;
                        volume = 64;
                    }
                }
            }
        } catch (RuntimeException ex) {
            throw PacketBuffer.wrapException(ex, new StringBuffer("ua.B(").append(flag).append(')').toString());
        }
    }

    static int tickCount;
    static int mixCount;
}
