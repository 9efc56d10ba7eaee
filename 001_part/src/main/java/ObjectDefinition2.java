/**
 * Holds a model-set definition decoded from an opcode stream and builds merged models from it,
 * plus static helpers for a keyed store of int pairs and for sprite lookup. decode passes each
 * nonzero opcode to decodeField, which fills the model id lists and the texture and colour swap
 * pairs. isReady and isLoaded report whether the referenced model entries are available in
 * Archives.models. buildModel and buildModelFromIds then load and merge those entries. Both
 * builders apply the texture swaps before the colour swaps.
 */
final class ObjectDefinition2 {
	private short[] textureFrom;
	private int[] modelIds;
	private short[] recolorTo;
	boolean hasExtras = false;
	private short[] recolorFrom;
	int sequenceId = -1;
	/**
	 * Five fixed model slots; -1 marks an empty slot, which isReady and buildModel skip.
	 */
	private int[] ids = { -1, -1, -1, -1, -1 };
	private short[] textureTo;
	static int loadCount;
	static int checkCount;
	static int[] slotTable;
	static int decodeCount;
	static int readCount;
	static ArchiveCache optionCache;
	static int storeCount;
	static int instanceCount = 0;
	static int modelBuildCount;
	static int buildModelCount;
	static int applyCount;
	static String configLoadingMessage = "Loading config - ";
	static boolean enabled = true;
	static int buildCount;
	static int versionCode = 2;
	static int[][][] textureTable;

	static final void storeEntryValue(int slot, int key, int value, int extra, byte salt) {
		boolean debugFlag = client.debugFlag;
		try {
			// Get-or-create: a key not yet in EntryStore.table gets a fresh entry that is stored
			// before it is written to.
			MathUtil entry = (MathUtil) EntryStore.table.get((long) key, (byte) -115);
			storeCount++;
			if (entry == null) {
				entry = new MathUtil();
				EntryStore.table.put(key, entry, (byte) 93);
			}
			// evaluated for its side effect: a wrong salt divides by zero
			if ((-53) % ((-39 - salt) / 63) != 0) {

			}
			// The arrays grow to exactly slot + 1. Old values are copied and any gap is filled
			// with id -1 and value 0. With length 2 and slot 4, indices 0 and 1 are copied, 2 and
			// 3 are filled, and index 4 is written below. When slot equals the old length, the
			// fill loop does not run.
			if (slot >= entry.ids.length) {
				int[] newIds = new int[slot + 1];
				int[] newFloatValues = new int[slot + 1];

				// with debugFlag set, each loop runs its body once before the first bounds check
				int copied = 0;
				boolean firstPass = debugFlag;
				while (firstPass || copied < entry.ids.length) {
					newIds[copied] = entry.ids[copied];
					newFloatValues[copied] = entry.values[copied];
					copied++;
					firstPass = false;
				}

				int filled = entry.ids.length;
				firstPass = debugFlag;
				while (firstPass || filled < slot) {
					newIds[filled] = -1;
					newFloatValues[filled] = 0;
					filled++;
					firstPass = false;
				}
				entry.values = newFloatValues;
				entry.ids = newIds;
			}
			entry.ids[slot] = value;
			entry.values[slot] = extra;
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception, ("dc.A(" + slot + ',' + key + ',' + value + ',' + extra + ',' + salt + ')'));
		}
	}

	final boolean isReady(boolean skipCheck) {
		boolean debugFlag = client.debugFlag;
		try {
			boolean result = true;
			checkCount++;
			// A true argument skips the availability check and reports not ready.
			if (skipCheck) {
				return false;
			}

			int idxs = 0;
			boolean firstPass = debugFlag;
			// Every non-empty slot is checked without an early exit, so one missing entry makes
			// the result false while the rest are still queried.
			while (firstPass || idxs < 5) {
				if (ids[idxs] != -1 && !Archives.models.isEntryAvailable(0, (byte) 97, ids[idxs])) {
					result = false;
				}
				idxs++;
				firstPass = false;
			}
			return result;
		} catch (RuntimeException runtimeexception) {

			throw PacketBuffer.wrapException(runtimeexception, ("dc.D(" + skipCheck + ')'));
		}

	}

	static final PixelSprite[] fetchOptions(ArchiveCache archive, boolean skip, int id) {
		try {
			buildCount++;
			if (skip) {
				return null;
			}
			// Sprites are created only after the group id in archive decodes successfully; a
			// failed decode returns null, just as skip does.
			if (!SpriteDecoder.decodeGroup((byte) 38, id, archive)) {
				return null;
			}
			return SpriteFactory.createSprites(72);
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception, ("dc.B(" + (archive != null ? "{...}" : "null") + ',' + skip + ',' + id + ')'));
		}
	}

	public static void clearStatics(int mode) {

		try {
			slotTable = null;
			if (mode != 4) {
				clearStatics(100);
			}
			configLoadingMessage = null;
			optionCache = null;
			textureTable = null;
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception, ("dc.C(" + mode + ')'));

		}

	}

	final void decode(PacketBuffer buffer, byte salt) {
		boolean debugFlag = client.debugFlag;
		try {
			// Reads opcodes until a 0 terminator. With debugFlag set, the do-while reads only one
			// opcode.
			do {
				int b = buffer.readUByte(salt ^ 0x11);
				if (b == 0) {
					break;
				}
				decodeField((byte) 113, b, buffer);
			} while (!debugFlag);

			applyCount++;
			if (salt != -102) {
				clearStatics(7);
			}

		} catch (RuntimeException runtimeexception) {

			throw PacketBuffer.wrapException(runtimeexception, ("dc.F(" + (buffer != null ? "{...}" : "null") + ',' + salt + ')'));
		}
	}

	final boolean isLoaded(int startIndex) {
		boolean debugFlag = client.debugFlag;
		try {

			decodeCount++;
			// A definition with no model list counts as loaded.
			if (modelIds == null) {
				return true;
			}
			boolean ready = true;
			int index = startIndex;
			boolean firstPass = debugFlag;
			while (firstPass || index < modelIds.length) {
				if (!Archives.models.isEntryAvailable(0, (byte) 70, modelIds[index])) {
					ready = false;
				}
				index++;
				firstPass = false;
			}
			return ready;
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception, ("dc.G(" + startIndex + ')'));
		}

	}

	final ModelData2 buildModel(int variant) {
		boolean debugFlag = client.debugFlag;

		try {
			buildModelCount++;
			ModelData2[] models = new ModelData2[5];
			int modelCount = 0;

			int slot = 0;
			boolean firstPass = debugFlag;
			while (firstPass || slot < 5) {
				// ~v != 0 means v != -1. Used slots are packed to the front of models, and
				// modelCount tells the merging constructor how many to take.
				if (~ids[slot] != 0) {
					models[modelCount++] = ModelData2.loadFromArchive(Archives.models, ids[slot], 0);
				}
				slot++;
				firstPass = false;
			}
			ModelData2 model = new ModelData2(models, modelCount);
			if (textureFrom != null) {

				int texture = 0;
				firstPass = debugFlag;
				while (firstPass || texture < textureFrom.length) {
					model.replaceTexture(textureFrom[texture], textureTo[texture]);
					texture++;
					firstPass = false;
				}
			}
			if (variant != -5476) {
				enabled = false;
			}

			if ((recolorFrom != null)) {
				int recolor = 0;
				firstPass = debugFlag;
				while (firstPass || recolor < recolorFrom.length) {
					model.replaceColor(recolorFrom[recolor], recolorTo[recolor]);
					recolor++;
					firstPass = false;
				}

			}
			return model;
		} catch (RuntimeException runtimeexception) {

			throw PacketBuffer.wrapException(runtimeexception, ("dc.I(" + variant + ')'));

		}

	}

	private final void decodeField(byte salt, int idOffset, PacketBuffer buffer) {
		boolean debugFlag = client.debugFlag;

		try {

			readCount++;
			// Opcode 1 reads sequenceId, 2 reads a counted list of model ids, 3 sets hasExtras, 40
			// and 41 read counted pairs of texture and colour swaps, and 60 onward write
			// ids[opcode - 60]. Other opcodes read nothing.
			if (idOffset != 1) {
				if (idOffset == 2) {
					int count = buffer.readUByte(-92);
					modelIds = new int[count];
					int idx = 0;
					boolean firstPass = debugFlag;
					while (firstPass || idx < count) {

						modelIds[idx] = buffer.readUShortAlt(-55);
						idx++;
						firstPass = false;

					}
				} else if (idOffset == 3) {
					hasExtras = true;
					// Opcode 3 reads no payload unless debugFlag is set.
					if (debugFlag) {
						sequenceId = buffer.readUByte(-73);
					}

				} else if (~idOffset == -41) {
					// ~idOffset == -41 means opcode 40; a count byte is followed by count (from,
					// to) pairs of unsigned shorts.
					int count = buffer.readUByte(-91);
					textureTo = new short[count];
					textureFrom = new short[count];
					int idx = 0;
					boolean firstPass = debugFlag;
					while (firstPass || idx < count) {

						textureFrom[idx] = (short) buffer.readUShortAlt(-59);
						textureTo[idx] = (short) buffer.readUShortAlt(-121);
						idx++;
						firstPass = false;

					}
				} else if (idOffset != 41) {
					// ~idOffset > -71 means idOffset < 70, so opcodes 60 up to 69 take this
					// branch.
					if (idOffset >= 60 && ~idOffset > -71) {

						ids[idOffset - 60] = buffer.readUShortAlt(-38);

					}
				} else {
					// Opcode 41 uses the same layout as opcode 40 but fills the colour swap
					// arrays.
					int count = buffer.readUByte(-69);
					recolorFrom = new short[count];
					recolorTo = new short[count];
					int idx = 0;
					boolean firstPass = debugFlag;
					while (firstPass || idx < count) {

						recolorFrom[idx] = (short) buffer.readUShortAlt(-37);
						recolorTo[idx] = (short) buffer.readUShortAlt(-40);
						idx++;
						firstPass = false;

					}
				}
			} else {
				sequenceId = buffer.readUByte(-73);
			}
			// decode passes 113 here, so decoding keeps textureTo.
			if (salt <= 86) {
				textureTo = null;
			}
		} catch (RuntimeException runtimeexception) {

			throw PacketBuffer.wrapException(runtimeexception, ("dc.H(" + salt + ',' + idOffset + ',' + (buffer != null ? "{...}" : "null") + ')'));
		}

	}

	/**
	 * Returns null when no model list was decoded. A single model is used as it is instead of
	 * being wrapped in a merged ModelData2.
	 */
	final ModelData2 buildModelFromIds(int startIndex) {
		boolean debugFlag = client.debugFlag;
		try {
			modelBuildCount++;
			if (modelIds == null) {
				return null;
			}
			// The array is sized to the whole list, so a nonzero startIndex leaves the entries
			// before it null.
			ModelData2[] buffer = new ModelData2[modelIds.length];
			int i = startIndex;
			boolean firstPass = debugFlag;
			while (firstPass || i < modelIds.length) {
				buffer[i] = ModelData2.loadFromArchive(Archives.models, modelIds[i], 0);
				i++;
				firstPass = false;
			}
			ModelData2 result;
			// A single loaded model is returned as it is, so the swaps below change that loaded
			// instance directly.
			if (buffer.length == 1 && !debugFlag) {
				result = buffer[0];
			} else {
				result = new ModelData2(buffer, buffer.length);
			}
			if (textureFrom != null) {
				int texC = 0;
				firstPass = debugFlag;
				while (firstPass || texC < textureFrom.length) {
					result.replaceTexture(textureFrom[texC], textureTo[texC]);
					texC++;
					firstPass = false;
				}

			}

			if (recolorFrom != null) {
				int count = 0;
				firstPass = debugFlag;
				while (firstPass || count < recolorFrom.length) {
					result.replaceColor(recolorFrom[count], recolorTo[count]);
					count++;
					firstPass = false;
				}
			}
			return result;
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception, ("dc.E(" + startIndex + ')'));
		}
	}

	public ObjectDefinition2() {
	}

	static {

		versionCode = 2;
		slotTable = new int[] { 2, 2, 4, 2, 1, 8, 4, 1, 4, 4, 2, 1, 1, 1, 4, 1 };
		loadCount = 1;
	}
}
