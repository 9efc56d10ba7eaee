/**
 * Decodes a bzip2 stream held in a byte array into an output array the caller supplies. decompress
 * loads both arrays into one shared Bzip2State under a lock and calls decodeBlocks. For each
 * block, decodeBlocks reads the header, the symbol bitmap, the selectors and the Huffman tables
 * through the MSB-first bit reader readBits. It then expands the move-to-front and run symbols
 * into SceneShifter.cachedIds and builds inverse-BWT links in that same array. decodeMtfRle
 * follows those links, undoes the four-byte run encoding and writes into the state's output
 * buffer, stopping when the block ends or the output space runs out.
 */
final class Bzip2Decompressor {

	/**
	 * The single state object that every decompress call reuses; decompress locks on it, so calls
	 * run one at a time.
	 */
	private static Bzip2State sharedState;

	/**
	 * Number of symbols decoded with one selector's Huffman table before the next selector is
	 * taken.
	 */
	private static final int GROUP_SIZE = 50;

	/**
	 * Size of the selector move-to-front list; nGroups is read from 3 bits and is expected to be
	 * at most this.
	 */
	private static final int N_GROUPS = 6;


	/**
	 * Maps each dense symbol index to a real byte value in ascending order, so with bytes 3 and 7
	 * in use, seqToUnseq becomes {3, 7} and numInUse becomes 2.
	 */
	private static final void collectUsedBytes(Bzip2State state) {
		state.numInUse = 0;
		for (int i = 0; i < 256; i++) {
			if (state.inUse[i]) {
				state.seqToUnseq[state.numInUse] = (byte) i;
				state.numInUse++;
			}
		}
	}

	// Decodes the bzip2 blocks of the input into the output buffer of the state.
	private static final void decodeBlocks(Bzip2State state) {
		int groupMinLen = 0;
		int[] limitRow = null;
		int[] baseRow = null;
		int[] permRow = null;
		state.blockSize = 1;
		// One int per output byte of a block: the low 8 bits hold the byte and, later, the upper
		// bits hold the inverse-BWT link; the array is allocated once and reused.
		if (SceneShifter.cachedIds == null) {
			SceneShifter.cachedIds = new int[state.blockSize * 100000];
		}
		int more = 1;
		while (more != 0) {
			// A first byte of 23 ends decoding; any other value is taken as the start of a block.
			if (readByte(state) == 23) {
				return;
			}
			// The other nine header bytes and one flag bit are read and discarded without any
			// check.
			readByte(state);
			readByte(state);
			readByte(state);
			readByte(state);
			readByte(state);
			readByte(state);
			readByte(state);
			readByte(state);
			readByte(state);
			readBit(state);
			// origPtr is assembled big-endian from three bytes, so 0x00, 0x01, 0x02 give 258.
			state.origPtr = 0;
			byte hdr0 = readByte(state);
			state.origPtr = (state.origPtr << 8) | (hdr0 & 255);
			byte hdr1 = readByte(state);
			state.origPtr = (state.origPtr << 8) | (hdr1 & 255);
			byte hdr2 = readByte(state);
			state.origPtr = (state.origPtr << 8) | (hdr2 & 255);
			// A two-level bitmap: one bit per range of 16 byte values, then 16 bits only for each
			// range marked present.
			for (int group = 0; group < 16; group++) {
				if (readBit(state) == 1) {
					state.inUseGroup[group] = true;
				} else {
					state.inUseGroup[group] = false;
				}
			}
			for (int k = 0; k < 256; k++) {
				state.inUse[k] = false;
			}
			for (int group = 0; group < 16; group++) {
				if (state.inUseGroup[group]) {
					for (int bit = 0; bit < 16; bit++) {
						if (readBit(state) == 1) {
							state.inUse[group * 16 + bit] = true;
						}
					}
				}
			}
			collectUsedBytes(state);
			// Two extra symbols beyond the used bytes: the end-of-block code numInUse + 1 is one
			// of them, and symbols 0 and 1 encode runs.
			int alphaSize = state.numInUse + 2;
			int nGroups = readBits(3, state);
			int nSelectors = readBits(15, state);
			// Each selector is stored in unary: its count of 1 bits before a 0 is a move-to-front
			// position.
			for (int sel = 0; sel < nSelectors; sel++) {
				int depth = 0;
				while (readBit(state) != 0) {
					depth++;
				}
				state.selectorMtf[sel] = (byte) depth;
			}
			byte[] pos = new byte[N_GROUPS];
			for (byte p = 0; p < nGroups; p++) {
				pos[p] = p;
			}
			// Move-to-front decode: with pos = {0,1,2}, the value 2 picks table 2 and leaves pos =
			// {2,0,1}.
			for (int sel = 0; sel < nSelectors; sel++) {
				byte v = state.selectorMtf[sel];
				byte first = pos[v];
				for (; v > 0; v--) {
					pos[v] = pos[v - 1];
				}
				pos[0] = first;
				state.selector[sel] = first;
			}
			for (int group = 0; group < nGroups; group++) {
				// Lengths are delta-coded from a 5-bit start: bits 10 add one, bits 11 subtract
				// one, and a 0 ends the symbol; for example, a start of 5 followed by 10, 10, 0
				// gives length 7.
				int curr = readBits(5, state);
				for (int sym = 0; sym < alphaSize; sym++) {
					while (readBit(state) != 0) {
						if (readBit(state) == 0) {
							curr++;
						} else {
							curr--;
						}
					}
					state.lens[group][sym] = (byte) curr;
				}
			}
			for (int group = 0; group < nGroups; group++) {
				byte minLen = 32;
				byte maxLen = 0;
				for (int sym = 0; sym < alphaSize; sym++) {
					if (state.lens[group][sym] > maxLen) {
						maxLen = state.lens[group][sym];
					}
					if (state.lens[group][sym] < minLen) {
						minLen = state.lens[group][sym];
					}
				}
				createHuffmanTable(state.limit[group], state.base[group], state.perm[group], state.lens[group], minLen, maxLen, alphaSize);
				state.minLens[group] = minLen;
			}
			int eob = state.numInUse + 1;
			int groupIdx = -1;
			int groupLeft = 0;
			for (int k = 0; k <= 255; k++) {
				state.unzftab[k] = 0;
			}
			// Lays the 256 byte values out in 16 blocks of 16 at the top of the 4096-byte array,
			// in identity order, so block 0 starts at 3840 and leaves room to push new fronts
			// downward.
			int mtfPos = 4095;
			for (int hi = 15; hi >= 0; hi--) {
				for (int lo = 15; lo >= 0; lo--) {
					state.mtf[mtfPos] = (byte) (hi * 16 + lo);
					mtfPos--;
				}
				state.mtfBase[hi] = mtfPos + 1;
			}
			int outCount = 0;
			// Sets up the table for the first group of 50 symbols; the same switch repeats before
			// every later symbol read.
			if (groupLeft == 0) {
				groupIdx++;
				groupLeft = GROUP_SIZE;
				byte g = state.selector[groupIdx];
				groupMinLen = state.minLens[g];
				limitRow = state.limit[g];
				permRow = state.perm[g];
				baseRow = state.base[g];
			}
			groupLeft--;
			int codeLen = groupMinLen;
			// Canonical Huffman decode: the code is extended one bit at a time until it no longer
			// exceeds limit for its length, then rebased into perm.
			int code = readBits(codeLen, state);
			while (code > limitRow[codeLen]) {
				codeLen++;
				code = code << 1 | readBit(state);
			}
			int sym = permRow[code - baseRow[codeLen]];
			while (sym != eob) {
				// Symbols of 2 and above mean move-to-front position sym - 1; the chosen byte
				// moves to the front.
				if (sym != 0 && sym != 1) {
					int idx = sym - 1;
					byte value;
					// Positions inside the first block are shifted in place, four at a time and
					// then one at a time.
					if (idx < 16) {
						int base0 = state.mtfBase[0];
						value = state.mtf[base0 + idx];
						while (idx > 3) {
							int p = base0 + idx;
							state.mtf[p] = state.mtf[p - 1];
							state.mtf[p - 1] = state.mtf[p - 2];
							state.mtf[p - 2] = state.mtf[p - 3];
							state.mtf[p - 3] = state.mtf[p - 4];
							idx -= 4;
						}
						while (idx > 0) {
							state.mtf[base0 + idx] = state.mtf[base0 + idx - 1];
							idx--;
						}
						state.mtf[base0] = value;
					} else {
						// For idx 20, block 1, offset 4: the byte is removed there, the last byte
						// of each lower block moves up to fill the gap, and the byte goes one slot
						// before block 0's old start.
						int blockNo = idx / 16;
						int within = idx % 16;
						int at = state.mtfBase[blockNo] + within;
						value = state.mtf[at];
						while (at > state.mtfBase[blockNo]) {
							state.mtf[at] = state.mtf[at - 1];
							at--;
						}
						state.mtfBase[blockNo]++;
						while (blockNo > 0) {
							state.mtfBase[blockNo]--;
							state.mtf[state.mtfBase[blockNo]] = state.mtf[state.mtfBase[blockNo - 1] + 16 - 1];
							blockNo--;
						}
						state.mtfBase[0]--;
						state.mtf[state.mtfBase[0]] = value;
						// Once the front reaches index 0, the blocks are copied back to the top of
						// the array so later moves have room again.
						if (state.mtfBase[0] == 0) {
							int rebuild = 4095;
							for (int hi = 15; hi >= 0; hi--) {
								for (int lo = 15; lo >= 0; lo--) {
									state.mtf[rebuild] = state.mtf[state.mtfBase[hi] + lo];
									rebuild--;
								}
								state.mtfBase[hi] = rebuild + 1;
							}
						}
					}
					state.unzftab[state.seqToUnseq[value & 255] & 255]++;
					SceneShifter.cachedIds[outCount] = state.seqToUnseq[value & 255] & 255;
					outCount++;
					if (groupLeft == 0) {
						groupIdx++;
						groupLeft = GROUP_SIZE;
						byte g1 = state.selector[groupIdx];
						groupMinLen = state.minLens[g1];
						limitRow = state.limit[g1];
						permRow = state.perm[g1];
						baseRow = state.base[g1];
					}
					groupLeft--;
					int codeLen2 = groupMinLen;
					int code2 = readBits(codeLen2, state);
					while (code2 > limitRow[codeLen2]) {
						codeLen2++;
						code2 = code2 << 1 | readBit(state);
					}
					sym = permRow[code2 - baseRow[codeLen2]];
				} else {
					// Runs use bijective base 2: symbol 0 adds weight, symbol 1 adds twice weight,
					// and weight doubles each step; for 0 then 1, the result is 1 + 4 = 5 copies
					// of the front byte.
					int run = -1;
					int weight = 1;
					do {
						if (sym == 0) {
							run += weight;
						} else if (sym == 1) {
							run += 2 * weight;
						}
						weight *= 2;
						if (groupLeft == 0) {
							groupIdx++;
							groupLeft = GROUP_SIZE;
							byte g2 = state.selector[groupIdx];
							groupMinLen = state.minLens[g2];
							limitRow = state.limit[g2];
							permRow = state.perm[g2];
							baseRow = state.base[g2];
						}
						groupLeft--;
						int codeLen3 = groupMinLen;
						int code3 = readBits(codeLen3, state);
						while (code3 > limitRow[codeLen3]) {
							codeLen3++;
							code3 = code3 << 1 | readBit(state);
						}
						sym = permRow[code3 - baseRow[codeLen3]];
					} while (sym == 0 || sym == 1);
					run++;
					byte runByte = state.seqToUnseq[state.mtf[state.mtfBase[0]] & 255];
					state.unzftab[runByte & 255] += run;
					while (run > 0) {
						SceneShifter.cachedIds[outCount] = runByte & 255;
						outCount++;
						run--;
					}
				}
			}
			state.repeatCount = 0;
			state.prevByte = 0;
			// cumulative[b] becomes the count of all bytes less than b, which is the first sorted
			// slot for byte b.
			state.cumulative[0] = 0;
			for (int k = 1; k <= 256; k++) {
				state.cumulative[k] = state.unzftab[k - 1];
			}
			for (int k = 1; k <= 256; k++) {
				state.cumulative[k] += state.cumulative[k - 1];
			}
			// Stores each position k in the upper bits of the slot its byte sorts to, while the
			// low byte stays in place, which links the array for the inverse BWT.
			for (int k = 0; k < outCount; k++) {
				byte b = (byte) (SceneShifter.cachedIds[k] & 255);
				SceneShifter.cachedIds[state.cumulative[b & 255]] |= k << 8;
				state.cumulative[b & 255]++;
			}
			// Follows the link from origPtr to get the first output byte into runByte, with nblock
			// counting bytes taken.
			state.tPos = SceneShifter.cachedIds[state.origPtr] >> 8;
			state.nblock = 0;
			state.tPos = SceneShifter.cachedIds[state.tPos];
			state.runByte = (byte) (state.tPos & 255);
			state.tPos >>= 8;
			state.nblock++;
			state.nblockMax = outCount;
			decodeMtfRle(state);
			// Another block is read only if this block was fully emitted with no pending repeats;
			// otherwise the output filled up and decoding stops.
			more = (state.nblock == state.nblockMax + 1 && state.repeatCount == 0) ? 1 : 0;
		}
	}

	private static final byte readByte(Bzip2State state) {
		return (byte) readBits(8, state);
	}

	/**
	 * Fills bitBuffer 8 bits at a time from inBuf until n bits are waiting, then takes the oldest
	 * n; the mask drops older bits that have shifted past the int.
	 */
	private static final int readBits(int n, Bzip2State state) {
		while (true) {
			if (state.bitCount >= n) {
				int result = state.bitBuffer >> state.bitCount - n & ((1 << n) - 1);
				state.bitCount -= n;
				return result;
			}
			state.bitBuffer = state.bitBuffer << 8 | state.inBuf[state.inPos] & 255;
			state.bitCount += 8;
			state.inPos++;
			state.bytesRead++;
		}
	}

	private static final byte readBit(Bzip2State state) {
		return (byte) readBits(1, state);
	}

	public static void reset() {
		sharedState = null;
	}

	static {
		sharedState = new Bzip2State();
	}

	// Undoes the inverse BWT and the initial run-length encoding into the output buffer.
	private static final void decodeMtfRle(Bzip2State state) {
		// Works on local copies of the state and writes them all back at the end, so a call can
		// stop midway when output runs out and carry on from the same point.
		byte prevByte = state.prevByte;
		int repeat = state.repeatCount;
		int nblock = state.nblock;
		int runByte = state.runByte;
		int[] cached = SceneShifter.cachedIds;
		int tPos = state.tPos;
		byte[] outBuf = state.outBuf;
		int outPos = state.outPos;
		int outLeft = state.outRemaining;
		int startLeft = outLeft;
		int limit = state.nblockMax + 1;
		outer: while (true) {
			block: {
				// repeat holds copies of prevByte still owed; the last copy leads on to reading
				// the next byte, and running out of space first leaves the rest owed in repeat.
				if (repeat > 0) {
					while (outLeft != 0) {
						if (repeat != 1) {
							outBuf[outPos] = prevByte;
							repeat--;
							outPos++;
							outLeft--;
							continue;
						}
						if (outLeft == 0) {
							repeat = 1;
							break;
						}
						outBuf[outPos] = prevByte;
						outPos++;
						outLeft--;
						break block;
					}
					break;
				}
			}
			// flag 1 means one byte was just emitted and a fresh byte should be read; flag 0 means
			// two equal bytes were seen and more are checked.
			int flag = 1;
			while (true) {
				if (flag == 0) {
					// Two equal bytes give repeat 2 and three give repeat 3; a fourth equal byte
					// is followed by a count byte, so A A A A 3 emits seven A's.
					repeat = 2;
					int entry = cached[tPos];
					byte nextByte = (byte) (entry & 255);
					tPos = entry >> 8;
					if (++nblock != limit) {
						if (nextByte != runByte) {
							runByte = nextByte;
						} else {
							repeat = 3;
							int entry2 = cached[tPos];
							byte nextByte2 = (byte) (entry2 & 255);
							tPos = entry2 >> 8;
							if (++nblock != limit) {
								if (nextByte2 != runByte) {
									runByte = nextByte2;
								} else {
									int entry3 = cached[tPos];
									byte count = (byte) (entry3 & 255);
									int next = entry3 >> 8;
									nblock++;
									repeat = (count & 255) + 4;
									int entry4 = cached[next];
									runByte = (byte) (entry4 & 255);
									tPos = entry4 >> 8;
									nblock++;
								}
							}
						}
					}
					continue outer;
				}
				flag = 0;
				// At the end of the block, nothing is owed, so repeat is cleared.
				if (nblock == limit) {
					repeat = 0;
					break outer;
				}
				prevByte = (byte) runByte;
				int entry5 = cached[tPos];
				byte nextByte3 = (byte) (entry5 & 255);
				tPos = entry5 >> 8;
				nblock++;
				if (nextByte3 != runByte) {
					runByte = nextByte3;
					if (outLeft == 0) {
						repeat = 1;
						break outer;
					}
					outBuf[outPos] = prevByte;
					outPos++;
					outLeft--;
					flag = 1;
				} else if (nblock == limit) {
					if (outLeft == 0) {
						repeat = 1;
						break outer;
					}
					outBuf[outPos] = prevByte;
					outPos++;
					outLeft--;
					flag = 1;
				}
			}
		}
		int total = state.totalOut;
		// totalOut grows by the bytes written in this call only.
		state.totalOut += startLeft - outLeft;
		state.prevByte = prevByte;
		state.repeatCount = repeat;
		state.nblock = nblock;
		state.runByte = runByte;
		SceneShifter.cachedIds = cached;
		state.tPos = tPos;
		state.outBuf = outBuf;
		state.outPos = outPos;
		state.outRemaining = outLeft;
	}

	/**
	 * Builds canonical decode tables: perm lists symbols by length and then by value, limit[len]
	 * is the largest code of that length, and base[len] is subtracted to index perm; lengths
	 * {1,2,2} give limit[1]=0, limit[2]=3, base[2]=1, so code 3 of length 2 maps to perm[2].
	 */
	private static final void createHuffmanTable(int[] limit, int[] base, int[] perm, byte[] lens, int minLen, int maxLen, int alphaSize) {
		int pp = 0;
		for (int len = minLen; len <= maxLen; len++) {
			for (int sym = 0; sym < alphaSize; sym++) {
				if (lens[sym] == len) {
					perm[pp] = sym;
					pp++;
				}
			}
		}
		for (int k = 0; k < 23; k++) {
			base[k] = 0;
		}
		for (int k = 0; k < alphaSize; k++) {
			base[lens[k] + 1]++;
		}
		for (int k = 1; k < 23; k++) {
			base[k] += base[k - 1];
		}
		for (int k = 0; k < 23; k++) {
			limit[k] = 0;
		}
		int vec = 0;
		for (int len = minLen; len <= maxLen; len++) {
			int next = vec + (base[len + 1] - base[len]);
			limit[len] = next - 1;
			vec = next << 1;
		}
		for (int len = minLen + 1; len <= maxLen; len++) {
			base[len] = (((limit[len - 1] + 1) << 1) - base[len]);
		}
	}

	// Returns the number of bytes written to output.
	static final int decompress(byte[] output, int outputLength, byte[] input, int inputLength, int inputOffset) {
		int result;
		// The lock keeps two callers from sharing the bit reader and buffers of the single state
		// at once.
		synchronized (sharedState) {
			sharedState.inBuf = input;
			sharedState.inPos = inputOffset;
			sharedState.outBuf = output;
			sharedState.outPos = 0;
			sharedState.outRemaining = outputLength;
			sharedState.bitCount = 0;
			sharedState.bitBuffer = 0;
			sharedState.bytesRead = 0;
			sharedState.totalOut = 0;
			decodeBlocks(sharedState);
			// The output buffer is filled from index 0, so the bytes used are the requested length
			// minus the space left.
			int produced = outputLength - sharedState.outRemaining;
			sharedState.inBuf = null;
			sharedState.outBuf = null;
			result = produced;
		}
		return result;
	}
}
