/**
 * Produces a keystream of 32-bit words from an int seed, following the structure of the ISAAC
 * generator. The constructor copies the seed into key and calls mix, which folds key into buffer
 * and runs scramble. scramble writes a fresh batch of 256 output words into key, using state,
 * accumulator and counter carried over between calls. nextByte hands out these words from index
 * 255 downward and rescrambles once a batch is used up. The static methods sleep, replace the
 * shared archive or clear label.
 */
final class StreamCipher {

	/**
	 * accumulator, counter and state carry the generator's running values from one scramble call
	 * to the next.
	 */
	private int accumulator;
	private int counter;
	static int sleepCalls;
	static int instanceCount;
	private int state;
	/**
	 * Position of the next word to return from key; mix sets it to 256, so the first nextByte
	 * reads index 255.
	 */
	private int keyIndex;
	static volatile int delayState = -1;
	static int pendingCount;
	static int mixCount;
	static String label = "glow3:";
	static int setCount;
	static int generation = 0;
	static int rekeyCount;
	/**
	 * Holds the seed at first, then the 256 output words of the latest scramble.
	 */
	private int[] key;
	/**
	 * The 256-word internal state that mix fills and scramble reads and rewrites.
	 */
	private int[] buffer;
	static int byteCount;
	static int unusedTally;

	private final void mix(boolean skipExtraStep) {
		try {
			++mixCount;
			int h = -1640531527;
			int g = -1640531527;
			int f = -1640531527;
			int e = -1640531527;
			int d = -1640531527;
			int c = -1640531527;
			int b = -1640531527;
			int a = -1640531527;

			// warm-up rounds on the golden ratio
			for (int round = 0; round < 4; ++round) {
				a ^= b << 11;
				d += a;
				b += c;
				b ^= c >>> 2;
				e += b;
				c += d;
				c ^= d << 8;
				f += c;
				d += e;
				d ^= e >>> 16;
				g += d;
				e += f;
				e ^= f << 10;
				h += e;
				f += g;
				f ^= g >>> 4;
				a += f;
				g += h;
				g ^= h << 8;
				b += g;
				h += a;
				h ^= a >>> 9;
				c += h;
				a += b;
			}

			// fold the seed into the buffer
			for (int i = 0; i < 256; i += 8) {
				a += this.key[i];
				b += this.key[i + 1];
				c += this.key[i + 2];
				d += this.key[i + 3];
				e += this.key[i + 4];
				f += this.key[i + 5];
				g += this.key[i + 6];
				h += this.key[i + 7];
				a ^= b << 11;
				d += a;
				b += c;
				b ^= c >>> 2;
				e += b;
				c += d;
				c ^= d << 8;
				f += c;
				d += e;
				d ^= e >>> 16;
				g += d;
				e += f;
				e ^= f << 10;
				h += e;
				f += g;
				f ^= g >>> 4;
				a += f;
				g += h;
				g ^= h << 8;
				b += g;
				h += a;
				h ^= a >>> 9;
				c += h;
				a += b;
				this.buffer[i] = a;
				this.buffer[i + 1] = b;
				this.buffer[i + 2] = c;
				this.buffer[i + 3] = d;
				this.buffer[i + 4] = e;
				this.buffer[i + 5] = f;
				this.buffer[i + 6] = g;
				this.buffer[i + 7] = h;
			}

			// second pass over the buffer itself
			for (int i = 0; i < 256; i += 8) {
				a += this.buffer[i];
				b += this.buffer[i + 1];
				c += this.buffer[i + 2];
				d += this.buffer[i + 3];
				e += this.buffer[i + 4];
				f += this.buffer[i + 5];
				g += this.buffer[i + 6];
				h += this.buffer[i + 7];
				a ^= b << 11;
				d += a;
				b += c;
				b ^= c >>> 2;
				e += b;
				c += d;
				c ^= d << 8;
				f += c;
				d += e;
				d ^= e >>> 16;
				g += d;
				e += f;
				e ^= f << 10;
				h += e;
				f += g;
				f ^= g >>> 4;
				a += f;
				g += h;
				g ^= h << 8;
				b += g;
				h += a;
				h ^= a >>> 9;
				c += h;
				a += b;
				this.buffer[i] = a;
				this.buffer[i + 1] = b;
				this.buffer[i + 2] = c;
				this.buffer[i + 3] = d;
				this.buffer[i + 4] = e;
				this.buffer[i + 5] = f;
				this.buffer[i + 6] = g;
				this.buffer[i + 7] = h;
			}

			// scramble(26) only advances counter and accumulator before returning, so
			// skipExtraStep false changes the first batch that follows.
			if (!skipExtraStep) {
				this.scramble(26);
			}

			this.scramble(78941357);
			// With keyIndex at 256, the next nextByte reads key[255] without rescrambling.
			this.keyIndex = 256;
		} catch (RuntimeException ex) {
			throw PacketBuffer.wrapException(ex, "lj.E(" + skipExtraStep + ')');
		}
	}

	final int nextByte(byte check) {
		try {
			// Post-decrement reads words from 255 down to 0. The call that finds keyIndex at 0
			// rescrambles and restarts at 255, so the 257th read returns key[255] of a fresh
			// batch.
			if (0 == this.keyIndex--) {
				this.scramble(78941357);
				this.keyIndex = 255;
			}

			if (check != 121) {
				this.mix(true);
			}

			++byteCount;
			return this.key[this.keyIndex];
		} catch (RuntimeException ex) {
			throw PacketBuffer.wrapException(ex, "lj.B(" + check + ')');
		}
	}

	static final void sleep(int check, long millis) {
		try {
			try {
				// An interrupt ends the sleep early and is ignored; Thread.sleep has already
				// cleared the thread's interrupted status when it throws.
				Thread.sleep(millis);
			} catch (InterruptedException ex) {
				;
			}

			if (check > -78) {
				delayState = -48;
			}

			++sleepCalls;
		} catch (RuntimeException ex) {
			throw PacketBuffer.wrapException(ex, "lj.A(" + check + ',' + millis + ')');
		}
	}

	private final void scramble(int check) {
		boolean debugFlag = client.debugFlag;

		try {
			++rekeyCount;
			// These updates happen before the check test, so they also apply for values that
			// return early.
			++this.counter;
			this.accumulator += this.counter;
			// Only 78941357 runs the full pass over the 256 words.
			if (check != 78941357) {
				return;
			}

			for (int i = 0; i < 256; ++i) {
				int x = this.buffer[i];
				shift: {
					// With debugFlag false, the low two bits of i choose the state shift: 0 gives
					// << 13, 1 gives >>> 6, 2 gives << 2 and 3 gives >>> 16.
					if ((i & 2) == 0) {
						if ((i & 1) == 0) {
							this.state ^= this.state << 13;
							if (!debugFlag) {
								break shift;
							}
						}

						this.state ^= this.state >>> 6;
						if (!debugFlag) {
							break shift;
						}
					}

					if ((i & 1) == 0) {
						this.state ^= this.state << 2;
						if (debugFlag) {
							this.state ^= this.state >>> 16;
						}
					} else {
						this.state ^= this.state >>> 16;
					}
				}

				// Adds the word 128 positions ahead, wrapping at 256, into state.
				this.state += this.buffer[i - -128 & 255];
				// The shift distance masks to 2, so bits 2 to 9 of x choose the buffer slot.
				int slot = PercentBufferMath.bitAnd(255, x >> -1916154110);
				int value = this.buffer[slot];
				this.buffer[i] = value + this.state + this.accumulator;
				// The two shifts total >> 10, so bits 10 to 17 of the new word choose the slot.
				slot = PercentBufferMath.bitAnd(255, this.buffer[i] >> -203152440 >> -886743294);
				value = this.buffer[slot];
				this.accumulator = x + value;
				// The output word is also kept in accumulator, which feeds the next word's update.
				this.key[i] = this.accumulator;
			}
		} catch (RuntimeException ex) {
			throw PacketBuffer.wrapException(ex, "lj.C(" + check + ')');
		}

	}

	public static void clearLabel(int check) {
		try {
			label = null;

			if (check == 5) {
				;
			} else {
				clearLabel(-50);
			}
		} catch (RuntimeException ex) {
			throw PacketBuffer.wrapException(ex, "lj.F(" + check + ')');
		}
	}

	private StreamCipher() {
	}

	StreamCipher(int[] seed) {
		try {
			this.key = new int[256];
			this.buffer = new int[256];
			// Seed words fill key from index 0. A shorter seed leaves the rest zero, and one
			// longer than 256 throws ArrayIndexOutOfBoundsException, which is wrapped.
			for (int i = 0; i < seed.length; ++i) {
				this.key[i] = seed[i];
			}

			// mix(true) skips the counter-only step, so construction ends with one full scramble
			// and keyIndex at 256.
			this.mix(true);
		} catch (RuntimeException ex) {
			throw PacketBuffer.wrapException(ex, "lj.<init>(" + (seed != null ? "{...}" : "null") + ')');
		}
	}

	static final void setArchive(int check, ArchiveCache archive) {
		try {
			if (check < 38) {
				delayState = -98;
			}

			// Replaces the shared archive reference; check only decides whether delayState is also
			// changed.
			ArchiveRegistry.archive = archive;
			++setCount;
		} catch (RuntimeException ex) {
			throw PacketBuffer.wrapException(ex, "lj.D(" + check + ',' + (archive != null ? "{...}" : "null") + ')');
		}
	}
}
