/*
 * Extends PacketBuffer with a keystream cipher and bit-level reads over the same data. Byte reads
 * subtract the next StreamCipher byte and writes add it. setBitPosition, readBits and alignToByte
 * switch from the byte cursor to a bit cursor and back. keyStream is assigned only in setKeys, so
 * setKeys must run before any ciphered read or write, while readBits uses the raw bytes. The
 * static helpers build a renderer with a fallback, step the PlaybackState machine and drop shared
 * statics.
 */
import java.awt.Component;

final class BitStream extends PacketBuffer {

	static SceneRenderer5 cache;

	private StreamCipher keyStream;

	static int writeCount;

	static int setPosCount;

	static int readBitsCount;

	static int rendererCount;

	private int bitPosition;

	static int alignCount;

	static int bitCount;

	static int byteCount;

	static int readCount;

	static int keyCount;

	static int beginCount;

	static int[] lookupTable = new int[256];

	static EntryCache pool = new EntryCache(64);

	static boolean done = false;

	static ArchiveCache loader;

	static int spareCount;

	static Tracker tracker;

	static int sequence = 0;

	/**
	 * Only sinThreshold 0 proceeds; it instantiates the class named rg by reflection and falls
	 * back to FallbackRenderer on any Throwable, including a missing class.
	 */
	static final ModelFaces createRenderer(int width, byte sinThreshold, int height, Component component) {
		try {
			rendererCount++;
			try {
				if (sinThreshold != 0)
					return null;
				ModelFaces rgb = (ModelFaces) Class.forName("rg").newInstance();
				rgb.init(component, height, (byte) 48, width);
				return rgb;
			} catch (Throwable e) {
				ModelFaces rgb2 = new FallbackRenderer();
				rgb2.init(component, height, (byte) 71, width);
				return rgb2;
			}
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer
				.wrapException(runtimeexception, "fh.G(" + width + ',' + sinThreshold + ',' + height + ','
					+ (component != null ? "{...}" : "null") + ')');
		}
	}

	/**
	 * Check values from 29 to 113 make the divisor zero and throw; otherwise the key byte is
	 * subtracted and the difference masked to 0..255.
	 */
	final int readUnsignedByte(int check) {
		try {
			int guard = 82 / ((71 - check) / 43);
			byteCount++;
			return super.data[super.position++] - keyStream.nextByte((byte) 121) & 0xff;
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception, "fh.I(" + check + ')');
		}
	}

	/**
	 * Replaces the keystream so it restarts from keys; a check below 95 also calls createRenderer
	 * first, which returns null because 14 is not 0.
	 */
	final void setKeys(int[] keys, int check) {
		try {
			if (check < 95)
				createRenderer(-56, (byte) 14, -12, null);
			keyStream = new StreamCipher(keys);
			keyCount++;
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception, "fh.K(" + (keys != null ? "{...}" : "null") + ',' + check + ')');
		}
	}

	BitStream(int size) {
		super(size);
	}

	/**
	 * Converts the byte cursor to a bit cursor; for example, scale 8 at position 5 gives bit 40.
	 */
	final void setBitPosition(int scale) {
		try {
			bitPosition = scale * super.position;
			setPosCount++;
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception, "fh.H(" + scale + ')');
		}
	}

	/**
	 * Acts only for 2, and only while PlaybackState.state is 1. A positive level on an active
	 * checker is lowered by AudioConfig.fadeStep, floored at 0. Otherwise the checker is reset,
	 * state becomes 2 if ClassCache.cachedClass is set (0 under client.debugFlag) or 0 if not, and
	 * the scene state and active request are cleared.
	 */
	static final void updateConnectionState(int connectionState) {
		try {
			if (connectionState != 2)
				return;
			beginCount++;
			try {
				if (PlaybackState.state == 1) {
					int milliseconds = ClipChecker.instance.pollState(connectionState ^ 0x6b);
					if (milliseconds > 0 && ClipChecker.instance.isActive(true)) {
						milliseconds -= AudioConfig.fadeStep;
						if (milliseconds < 0)
							milliseconds = 0;
						ClipChecker.instance.setLevel(milliseconds, (byte) -120);
					} else {
						ClipChecker.instance.reset(2430);
						ClipChecker.instance.setFlag(true);
						if (ClassCache.cachedClass != null) {
							PlaybackState.state = 2;
							if (client.debugFlag)
								PlaybackState.state = 0;
						} else
							PlaybackState.state = 0;
						SceneCache.sceneState = null;
						RequestCache.activeRequest = null;
					}
				}
			} catch (Exception exception) {
				// On any exception, every related static is cleared, including cachedClass, which
				// the normal path keeps.
				exception.printStackTrace();
				ClipChecker.instance.reset(2430);
				SceneCache.sceneState = null;
				PlaybackState.state = 0;
				ClassCache.cachedClass = null;
				RequestCache.activeRequest = null;
			}
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception, "fh.J(" + connectionState + ')');
		}
	}

	/**
	 * Deciphers length bytes into dst starting at dstoff and advances position; check values from
	 * -44 to 70 make the divisor zero and throw.
	 */
	final void readBytes(int length, int check, byte[] dst, int dstoff) {
		try {
			int guard = -31 % ((check - 13) / 58);
			readCount++;
			for (int k = 0; k < length; k++)
				dst[dstoff + k] = ((byte) (super.data[super.position++] - keyStream.nextByte((byte) 121)));
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception, "fh.C(" + length + ',' + check + ','
				+ (dst != null ? "{...}" : "null") + ',' + dstoff + ')');
		}
	}

	/**
	 * Bits left in a buffer of length bytes; for example, length 10 at bit 45 gives 35, and any
	 * check other than 8 returns -42.
	 */
	final int bitsRemaining(int length, int check) {
		try {
			if (check != 8)
				return -42;
			bitCount++;
			return -bitPosition + length * 8;
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception, "fh.B(" + length + ',' + check + ')');
		}
	}

	/**
	 * Only check -136478397 writes; any other value returns without touching position or the
	 * keystream.
	 */
	final void writeByte(int value, int check) {
		try {
			writeCount++;
			if (check != -136478397)
				return;
			super.data[super.position++] = (byte) (value + keyStream.nextByte((byte) 121));
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception, "fh.E(" + value + ',' + check + ')');
		}
	}

	/**
	 * Reads bits most-significant first from bitPosition. For example, reading 5 bits at bit 13
	 * takes byte 1 masked by bitMasks[3] shifted left by 2, then the top 2 bits of byte 2, leaving
	 * bitPosition at 18. Seed values from 6 to 92 make the divisor zero and throw.
	 */
	final int readBits(int seed, int bits) {
		try {
			readBitsCount++;
			int guard = -128 % ((49 - seed) / 44);

			int value = 0;
			// Java uses only the low five bits of a shift distance, so this shifts by 3 and gives
			// the byte index; remaining counts the unread bits left in that byte.
			int pos = bitPosition >> 1319379811;
			int remaining = 8 - (7 & bitPosition);
			bitPosition += bits;
			// ~bits < ~remaining means bits > remaining: all remaining bits of this byte are taken
			// and shifted above the bits still to read.
			while (~bits < ~remaining) {
				value += ((super.data[pos++] & BitUtil.bitMasks[remaining]) << -remaining + bits);
				bits -= remaining;
				remaining = 8;
			}

			// When the read ends exactly at a byte boundary, the masked bits are added unshifted;
			// otherwise the top bits are shifted down by remaining - bits.
			if (~bits == ~remaining)
				return value + (BitUtil.bitMasks[remaining] & super.data[pos]);

			value += (super.data[pos] >> -bits + remaining & BitUtil.bitMasks[bits]);

			return value;
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception, "fh.A(" + seed + ',' + bits + ')');
		}
	}

	public static void clearCaches(int check) {
		try {
			lookupTable = null;
			pool = null;
			tracker = null;
			if (check <= 63) {
				updateConnectionState(-96);
			}
			loader = null;
			cache = null;
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception, "fh.D(" + check + ')');
		}
	}

	/**
	 * Rounds the bit cursor up to a byte position; for example, bit 18 gives (7 + 18) / 8 = 3, and
	 * a nonzero b also clears the static pool.
	 */
	final void alignToByte(byte b) {
		try {
			super.position = (7 + bitPosition) / 8;
			alignCount++;
			if (b == 0)
				return;
			pool = null;
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception, "fh.F(" + b + ')');
		}
	}
}
