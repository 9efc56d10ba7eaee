/**
 * Holds a record that is decoded from a PacketBuffer as a sequence of opcode fields, along with
 * static helpers for counting tiles, a clamped value built from height samples, and a multi-mode
 * item comparator. readEntries reads opcode bytes until it reaches a zero and passes each one to
 * readField, which fills baseId for opcode 1, values for opcode 2 or extraCount for opcode 3.
 * Every method increments its own static call counter and rethrows any RuntimeException through
 * PacketBuffer.wrapException, with a tag naming the method and its arguments.
 */
final class RecordTable {

	static int initCount;
	static int fieldCount;
	static int blockCount;
	static int auxCount;

	static int recordCount;
	static int[][][] cachedTiles;
	static int compareCount;

	static int scaleCount;
	static byte[][] cachedNames = new byte[50][];

	int[] values;
	int baseId = -1;
	int extraCount = -1;

	public static void clearCaches(int mode) {
		try {
			cachedTiles = null;
			cachedNames = null;
			if (mode == -9681) {
				return;
			}
			cachedTiles = null;
		} catch (RuntimeException e) {
			throw PacketBuffer.wrapException(e, "am.E(" + mode + ')');
		}
	}

	final void readEntries(PacketBuffer buf, int baseOffset, byte flag) {
		boolean debugFlag = client.debugFlag;
		try {
			// When client.debugFlag is set, the loop stops after the first field.
			do {
				int kind = buf.readUByte(-61);
				if (kind == 0) {
					break;
				}
				readField(kind, -421, buf, baseOffset);
			} while (!debugFlag);
			++recordCount;
			// Any flag above -15 drops the tile cache.
			if (flag > -15) {
				cachedTiles = null;
			}
		} catch (RuntimeException e) {
			throw PacketBuffer.wrapException(e, "am.D(" + ((buf != null) ? "{...}" : "null") + ',' + baseOffset + ',' + flag + ')');
		}
	}

	/**
	 * Scans a 104 by 104 grid row by row and counts cells that ClipRect.testTile accepts, stopping
	 * early once 512 have been counted.
	 */
	static final void buildTable(byte seed) {
		boolean debugFlag = client.debugFlag;
		try {
			++blockCount;
			int mod = 75 % ((51 - seed) / 47);
			int tileCount = 0;
			int row = 0;
			int state;
			if (debugFlag) {
				state = 0;
			} else {
				state = 1;
			}
			outer: while (true) {
				if (state == 0) {
					int col = 0;
					int inner;
					if (debugFlag) {
						inner = 0;
					} else {
						inner = 1;
					}
					while (true) {
						if (inner != 0) {
							// ~col <= -105 means col >= 104, which ends the row; the row test
							// below works the same way.
							if (~col <= -105) {
								++row;
								state = 1;
								continue outer;
							}
							inner = 0;
							continue;
						}
						if (ClipRect.testTile(tileCount, col, true, Scene.tileData, row, (byte) 24)) {
							++tileCount;
						}
						if (tileCount >= 512) {
							return;
						}
						++col;
						inner = 1;
					}
				}
				if (~row <= -105) {
					break outer;
				}
				state = 0;
			}
		} catch (RuntimeException e) {
			throw PacketBuffer.wrapException(e, "am.B(" + seed + ')');
		}
	}

	private final void readField(int kind, int unused, PacketBuffer buf, int index) {
		boolean debugFlag = client.debugFlag;
		try {
			++fieldCount;
			if (unused != -421) {
				compareItems((ModelCache) null, false, (ModelCache) null, false, -51);
			}
			// ~kind != -2 means kind != 1; kinds other than 1, 2 and 3 read nothing.
			if (~kind != -2) {
				if (kind == 2) {
					// Opcode 2 is an unsigned count byte followed by that many unsigned shorts, so
					// the array holds from 0 to 255 entries.
					this.values = new int[buf.readUByte(unused + 363)];
					int idx = 0;
					int loop;
					if (debugFlag) {
						loop = 0;
					} else {
						loop = 1;
					}
					while (true) {
						if (loop != 0) {
							if (idx >= this.values.length) {
								return;
							}
							loop = 0;
							continue;
						}
						this.values[idx] = buf.readUShortAlt(-74);
						++idx;
						loop = 1;
					}
				}
				// ~kind == -4 means kind == 3.
				if (~kind == -4) {
					this.extraCount = buf.readUByte(-83);
				}
			} else {
				this.baseId = buf.readUShortAlt(-37);
			}
		} catch (RuntimeException e) {
			throw PacketBuffer.wrapException(e, "am.A(" + kind + ',' + unused + ',' + ((buf != null) ? "{...}" : "null") + ',' + index + ')');
		}
	}

	static final int scaledValue(byte bias, int x, int y) {
		try {
			++scaleCount;
			// Three samples are centred by subtracting 128; Java keeps only the low five bits of a
			// shift count, so the second and third samples are shifted right by 1 and 2. The sum
			// is then scaled by 0.3 and offset by 35; a sum of 50 gives 50.
			int result = 35 + (int) ((-128
					+ MovingEntity.interpolateHeight(91923 + x, 113, 45365 + y, 4)
					+ (-128 + MovingEntity.interpolateHeight(x + 37821, -112, 10294 + y, 2) >> -1123835999)
					+ (-128 + MovingEntity.interpolateHeight(x, 47 + bias, y, 1) >> 994631490)) * 0.3);
			if (bias != -24) {
				cachedTiles = null;
			}
			// Clamps the result to the range 10 to 60: 5 becomes 10 and 70 becomes 60, though with
			// client.debugFlag set a value above 60 falls through to 10.
			if (result >= 10) {
				if (~result >= -61) {
					return result;
				}
				result = 60;
				if (!client.debugFlag) {
					return result;
				}
			}
			result = 10;
			return result;
		} catch (RuntimeException e) {
			throw PacketBuffer.wrapException(e, "am.C(" + bias + ',' + x + ',' + y + ')');
		}
	}

	/**
	 * Comparator whose rule is picked by mode; the return value is negative, zero or positive, and
	 * several modes compute B minus A.
	 */
	static final int compareItems(ModelCache itemA, boolean flagA, ModelCache itemB, boolean flagB, int mode) {
		try {
			++compareCount;
			// Mode 1 returns rankB - rankA; unless flagB is set, a rank of -1 counts as 2001.
			if (~mode == -2) {
				int rankB = itemB.rank;
				int rankA = itemA.rank;
				if (!flagB) {
					if (rankB == -1) {
						rankB = 2001;
					}
					if (rankA == -1) {
						rankA = 2001;
					}
				}
				return rankB + -rankA;
			}
			if (~mode == -3) {
				// Mode 2 compares slot names and mode 3 compares text, using the Collator order.
				return GameHost.compareStrings(itemA.getSlot(false).name, itemB.getSlot(false).name, 27403, Collator.order);
			}
			if (~mode == -4) {
				// A text of "-" sorts apart from the others, and flagB decides which side it goes
				// to.
				if (itemB.text.equals("-")) {
					if (itemA.text.equals("-")) {
						return 0;
					}
					if (flagB) {
						return -1;
					}
					return 1;
				}
				if (itemA.text.equals("-")) {
					if (!flagB) {
						return -1;
					}
					return 1;
				}
				return GameHost.compareStrings(itemA.text, itemB.text, 27403, Collator.order);
			}
			// For modes 4 and above, a false flagA returns -107 without any comparison.
			if (!flagA) {
				return -107;
			}
			// Modes 4 to 7 each test one boolean per item: equal results give 0, true only for A
			// gives -1, and true only for B gives 1.
			if (~mode == -5) {
				if (!itemB.isActive(-73)) {
					if (!itemA.isActive(-118)) {
						return 0;
					}
					return -1;
				}
				if (itemA.isActive(117)) {
					return 0;
				}
				return 1;
			}
			if (~mode == -6) {
				if (itemB.isSelected((byte) 109)) {
					if (!itemA.isSelected((byte) 107)) {
						return 1;
					}
					return 0;
				}
				if (!itemA.isSelected((byte) -61)) {
					return 0;
				}
				return -1;
			}
			if (~mode == -7) {
				if (itemB.isEnabled(-89)) {
					if (!itemA.isEnabled(-84)) {
						return 1;
					}
					return 0;
				}
				if (!itemA.isEnabled(-75)) {
					return 0;
				}
				return -1;
			}
			if (~mode == -8) {
				if (itemB.isVisible(119)) {
					if (itemA.isVisible(-107)) {
						return 0;
					}
					return 1;
				}
				if (!itemA.isVisible(-127)) {
					return 0;
				}
				return -1;
			}
			// Any other mode orders by sequence, returning B's sequence minus A's.
			return -itemA.sequence + itemB.sequence;
		} catch (RuntimeException e) {
			throw PacketBuffer.wrapException(e, "am.F(" + ((itemA != null) ? "{...}" : "null") + ',' + flagA + ',' + ((itemB != null) ? "{...}" : "null") + ',' + flagB + ',' + mode + ')');
		}
	}

	public RecordTable() {}
}
