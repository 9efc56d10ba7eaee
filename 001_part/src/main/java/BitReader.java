final class BitReader extends GameUiNode {
	int count;
	String label;
	private char opcode;
	static byte[][][] table;
	static int popCountCalls;
	static int checkCalls;
	static int bitLengthCalls;
	static int decodeCalls;
	static int fieldCalls;

	// Number of significant bits in the value.
	static final int bitLength(int value, int threshold) {
		try {
			bitLengthCalls++;
			int bits = 0;
			if (value < 0 || value >= 65536) {
				bits += 16;
				value >>>= 16;
			}
			if (threshold <= value) {
				bits += 8;
				value >>>= 8;
			}
			if (~value <= -17) {
				bits += 4;
				value >>>= 4;
			}
			if (value >= 4) {
				value >>>= 2;
				bits += 2;
			}
			if (~value <= -2) {
				value >>>= 1;
				bits++;
			}
			return bits + value;
		} catch (RuntimeException e) {
			throw PacketBuffer.wrapException(e,
					new StringBuffer("uf.B(").append(value).append(',').append(threshold).append(')').toString());
		}
	}

	private final void readField(int type, PacketBuffer buffer, int guard) {
		boolean entity_cache_debug = client.debugFlag;
		try {
			if (guard > -26) {
				clear(27);
			}
			if (type != 1) {
				if (~type != -3) {
					if (~type != -6) {
						fieldCalls++;
						return;
					}
					label = buffer.readString((byte) -52);
					if (!entity_cache_debug) {
						fieldCalls++;
						return;
					}
				}
				count = buffer.readInt((byte) 103);
				if (entity_cache_debug) {
					opcode = CharDecoder.decodeChar(buffer.readByte(16711680), true);
				}
			} else {
				opcode = CharDecoder.decodeChar(buffer.readByte(16711680), true);
			}
			fieldCalls++;
		} catch (RuntimeException e) {
			throw PacketBuffer.wrapException(e,
					new StringBuffer("uf.A(").append(type).append(',').append(buffer != null ? "{...}" : "null").append(',')
							.append(guard).append(')').toString());
		}
	}

	final void readAll(PacketBuffer buffer, byte guard) {
		boolean entity_cache_debug = client.debugFlag;

		try {
			if (guard != -56) {
				clear(-83);
			}
			decodeCalls++;

			do {
				int type = buffer.readUByte(-63);
				if (type == 0) {
					return;
				}

				this.readField(type, buffer, -96);
			} while (!entity_cache_debug);
		} catch (RuntimeException e) {
			throw PacketBuffer.wrapException(e,
					new StringBuffer("uf.C(").append(buffer != null ? "{...}" : "null").append(',').append(guard).append(')')
							.toString());
		}
	}

	final boolean isFlagged(int guard) {
		boolean result = true;

		try {
			if (guard != 27144) {
				return true;
			}
			checkCalls++;
			if (opcode != 's') {
				result = false;
				return result;
			} else {
				return result;
			}
		} catch (RuntimeException e) {
			throw PacketBuffer.wrapException(e, new StringBuffer("uf.E(").append(guard).append(')').toString());
		}
	}

	public static void clear(int guard) {
		try {
			if (guard != -3) {
				clear(116);
			}

			table = null;
		} catch (RuntimeException e) {
			throw PacketBuffer.wrapException(e, new StringBuffer("uf.F(").append(guard).append(')').toString());
		}
	}

	// Counts the set bits of the value.
	final static int popCount(int value, int guard) {
		try {
			value = value - (value >>> '\u0001' & 0x55555555);
			value = (value & 0x33333333) + (value >>> 2 & 0x33333333);
			popCountCalls++;
			value = value + (value >>> 4) & 252645135;
			value += value >>> 8;
			if (guard != 1076237636) {
				clear(-128);
			}

			value += value >>> 16;
			return value & 255;
		} catch (RuntimeException e) {
			throw PacketBuffer.wrapException(e,
					new StringBuffer("uf.D(").append(value).append(',').append(guard).append(')').toString());
		}
	}

	public BitReader() {
	}
}
