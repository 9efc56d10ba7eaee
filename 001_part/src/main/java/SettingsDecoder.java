/**
 * Holds a keyed table of int and string values decoded from an opcode stream, plus static helpers
 * for records, the current view and scene tiles. readEntries feeds opcodes to readEntry until a 0
 * opcode, and opcode 249 fills an LruCache with keyed IntNode or DataTable entries.
 * getIntOrDefault and getNameOrDefault look keys up and return the caller's default when the table
 * or the key is missing. readRecord builds a MenuActionHandler from one record, and
 * findMarkedValue scans a tile's object slots for a matching uid.
 */
final class SettingsDecoder extends GameUiNode {

	static int setCount;

	static int entryCount;

	static String currentKey = "K";

	static int idleCount = 0;

	static int resetCount8 = 0;

	private LruCache entryTable;

	public static void reset(int check) {
		try {
			if (check > -86) {
				// readRecord returns null at once for 41, so no buffer is read before currentKey
				// is cleared.
				readRecord((PacketBuffer) null, 41);
			}

			currentKey = null;
		} catch (RuntimeException e) {
			throw PacketBuffer.wrapException(e, "oi.C(" + check + ')');
		}
	}

	final int getIntOrDefault(int check, int defaultValue, int key) {
		try {
			++nameLookupCount;

			// Only check 0 reaches the table. The key must have been stored as an integer, since a
			// string entry fails the IntNode cast.
			if (check != 0)
				return 106;
			if (entryTable == null)
				return defaultValue;

			IntNode node = (IntNode) entryTable.findByKey((long) key, (byte) -115);
			return node == null ? defaultValue : node.value;
		} catch (RuntimeException e) {
			throw PacketBuffer.wrapException(e, "oi.E(" + check + ',' + defaultValue + ',' + key
					+ ')');
		}
	}

	static final MenuActionHandler readRecord(PacketBuffer buffer, int check) {
		try {
			if (check != 12188)
				return null;

			++recordCount;
			// Java evaluates arguments left to right, so the fields are read in stream order:
			// eight signed shorts, a medium and a byte. The two computed checks evaluate to -99
			// and -89.
			return new MenuActionHandler(buffer.readSignedShort(-109), buffer.readSignedShort(-116), buffer.readSignedShort(-124), buffer.readSignedShort(-105), buffer.readSignedShort(check - 12287), buffer.readSignedShort(-103), buffer.readSignedShort(-114), buffer.readSignedShort(check ^ 0xffffd03b), buffer.readMedium(114), buffer.readUByte(-61));
		} catch (RuntimeException e) {
			throw PacketBuffer.wrapException(e, "oi.A(" + (buffer != null ? "{...}" : "null") + ',' + check + ')');
		}
	}

	static final void setCurrentView(GameView view, int check) {
		try {
			if (check != -14301)
				currentKey = null;

			ViewHolder.currentView = view;
			++setCount;
		} catch (RuntimeException e) {
			throw PacketBuffer.wrapException(e, "oi.D(" + (view != null ? "{...}" : "null") + ',' + check + ')');
		}
	}

	final void readEntries(int check, PacketBuffer buffer) {
		boolean debug = client.debugFlag;

		try {
			if (check != -1)
				reset(-120);

			do {
				int opcode = buffer.readUByte(check - 86);
				// ~opcode == -1 means opcode 0, the list terminator. In debug mode only one entry
				// is read per call.
				if (~opcode == -1)
					break;

				readEntry(buffer, true, opcode);
			} while (!debug);

			++listCount;
		} catch (RuntimeException e) {
			throw PacketBuffer.wrapException(e, "oi.F(" + check + ',' + (buffer != null ? "{...}" : "null") + ')');
		}
	}

	private final void readEntry(PacketBuffer buffer, boolean enabled, int opcode) {
		boolean debug = client.debugFlag;

		try {
			++entryCount;
			if (!enabled)
				return;

			if (opcode == 249) {
				int count = buffer.readUByte(-112);
				if (entryTable == null) {
					// The table is sized from the count of the first 249 record only; later
					// records insert into the same table.
					int size = BitMath.scrambleBits(count, -1675860440);
					entryTable = new LruCache(size);
				}

				int index = 0;
				// Alternates between the bounds check and reading one entry
				boolean checkBounds = !debug;

				while (true) {
					if (checkBounds) {
						if (index >= count)
							return;
						checkBounds = false;
					} else {
						// A flag byte of 1 marks a string value; any other flag value means an int
						// follows.
						boolean isString = ~buffer.readUByte(-121) == -2;
						int key = buffer.readMedium(114);
						ChainNode node;
						decode: {
							if (isString) {
								node = new DataTable(buffer.readString((byte) 76));
								if (!debug)
									break decode;
							}
							node = new IntNode(buffer.readInt((byte) 118));
						}

						entryTable.insert(key, node, (byte) 93);
						++index;
						checkBounds = true;
					}
				}
			}
		} catch (RuntimeException e) {
			throw PacketBuffer.wrapException(e,
					"oi.B(" + (buffer != null ? "{...}" : "null") + ',' + enabled + ',' + opcode + ')');
		}
	}

	final String getNameOrDefault(boolean enabled, String defaultName, int key) {
		try {
			++lookupCount;
			if (entryTable == null)
				return defaultName;

			// The null-table test comes first, so with no table the default is returned even when
			// enabled is false.
			if (!enabled)
				return null;

			DataTable node = (DataTable) entryTable.findByKey((long) key, (byte) -115);
			return node == null ? defaultName : node.name;
		} catch (RuntimeException e) {
			throw PacketBuffer.wrapException(e,
					"oi.G(" + enabled + ',' + (defaultName != null ? "{...}" : "null") + ',' + key + ')');
		}
	}

	public SettingsDecoder() {
	}

	static final long findMarkedValue(int plane, int x, int y) {
		GroundTile tile = Scene.tiles[plane][x][y];
		if (tile == null)
			return 0L;

		for (int index = 0; index < tile.counter; ++index) {
			ObjectDefData object = tile.objectSlots[index];
			// A match needs bits 29–30 of the uid to equal 2, and the object's modelId and regionX
			// to equal x and y. The first match is returned; with none the result is 0.
			if ((object.uid >> 29 & 3L) == 2L && object.modelId == x
					&& object.regionX == y)
				return object.uid;
		}
		return 0L;
	}

	static int loadCount;

	static int listCount;

	static int recordCount;

	static int lookupCount;

	static int nameLookupCount;
}
