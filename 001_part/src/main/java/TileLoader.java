/**
 * Decodes map tile data and queries the scene grid. decodeAndValidate walks a delta-coded list of
 * object ids and positions and reports whether every object it checks has its archive ready.
 * placeOverlay ranks a tile's ground item pile and links the top item, plus up to two other ids,
 * to the tile. getTileKey returns the uid of the tile's location record, or 0. Instances read tile
 * attributes through readTiles, which feeds opcodes to readTileData until a 0 opcode.
 */
final class TileLoader {

	static int validateCount;

	static int readCount;

	int decorFlags;

	static int placeCount;

	static int[] crcTable = new int[256];

	static LruCache tileCache = new LruCache(8);

	int blockFlags;

	static int unusedFlag;

	int decorType;

	static boolean isLoaded = false;

	static {
		unusedCount = 0;
	}

	public static void releaseCaches(int check) {
		try {
			crcTable = null;
			// crcTable is cleared on every call, but tileCache only when check exceeds 34.
			if (check <= 34)
				return;
			tileCache = null;
		} catch (RuntimeException e) {
			throw PacketBuffer.wrapException(e, "oj.C(" + check + ')');
		}
	}

	private final void readTileData(int opcode, PacketBuffer buffer, byte check) {
		try {
			++tileReadCount;

			// readTiles passes 89, so its calls pass this test. Opcode 1 reads a ushort and two
			// bytes; other opcodes read nothing.
			if (check < 30) {
				return;
			}

			if (opcode == 1) {
				decorType = buffer.readUShortAlt(-61);
				decorFlags = buffer.readUByte(-50);
				blockFlags = buffer.readUByte(-124);
			}
		} catch (RuntimeException e) {
			throw PacketBuffer.wrapException(e, "oj.F(" + opcode + ','
					+ (buffer != null ? "{...}" : "null") + ',' + check + ')');
		}
	}

	static final void placeOverlay(int x, int y, byte check) {
		try {
			++placeCount;

			SceneNodeList pile = WorldMap.tileFlags[MapState.spareCount][x][y];

			if (pile == null) {
				GameAssets.takeGroundObject(MapState.spareCount, x, y);
				return;
			}

			int bestValue = -99999999;
			ItemNode best = null;

			for (ItemNode node = (ItemNode) pile.removeFirst(3); node != null; node = (ItemNode) pile.takeNext((byte) 7)) {
				LocDefinition definition = DefinitionLoader.loadDefinition(node.item.id, 0);
				// The value is sizeX, multiplied by amount + 1 when hasDefault is 1; sizeX 10 with
				// amount 4 gives 50.
				int value = definition.sizeX;

				if (definition.hasDefault == 1) {
					value *= node.item.amount + 1;
				}

				// ~a > ~b is a < b, so only a strictly larger value wins, and ties keep the
				// earlier item.
				if (~bestValue > ~value) {
					bestValue = value;
					best = node;
				}
			}

			if (best == null) {
				GameAssets.takeGroundObject(MapState.spareCount, x, y);
				return;
			}

			Item second = null;
			Item third = null;
			// The winner goes back at the head of the pile. In the pass below, second is the first
			// item whose id differs from the winner's, and third is the first whose id differs
			// from both.
			pile.addFirst(best, 76);

			// Pick up to two further items whose ids differ from the top one
			for (ItemNode node = (ItemNode) pile.removeFirst(3); node != null; node = (ItemNode) pile.takeNext((byte) 7)) {
				Item item = node.item;
				if (best.item.id != item.id) {
					if (second == null) {
						second = item;
					}

					if (second.id != item.id && third == null) {
						third = item;
					}
				}
			}

			// A shift count of -1265480345 uses its low five bits, 7, so the key is 1610612736 + x
			// + y * 128; x 5 and y 2 give 1610612997.
			long uid = 1610612736 + x + (y << -1265480345);
			// Linking happens only when check is -119 or less.
			if (check >= -118) {
				return;
			}

			Item.linkTileNode(MapState.spareCount, x, y, Terrain.getHeight(64 + x * 128,
					MapState.spareCount, 64 + y * 128, 18), best.item, uid, second,
					third);
		} catch (RuntimeException e) {
			throw PacketBuffer.wrapException(e, "oj.B(" + x + ',' + y + ',' + check
					+ ')');
		}
	}

	static final boolean decodeAndValidate(int baseY, int check, int baseX,
			byte[] data) {
		boolean debug = client.debugFlag;

		try {
			if (check != -23)
				releaseCaches(-66);

			++validateCount;

			boolean allReady = true;
			PacketBuffer buffer = new PacketBuffer(data);
			int id = -1;

			do {
				// Object ids are delta-coded from -1, so a first delta of 5 gives id 4; a delta of
				// 0 ends the data.
				int idDelta = buffer.readBigSmart((byte) -69);
				if (~idDelta == -1) {
					return allReady;
				}

				id += idDelta;
				int position = 0;
				// Once an object has been checked, its remaining positions are skipped
				boolean skipRest = false;

				while (true) {
					if (skipRest) {
						if (~buffer.readSmart(false) == -1) {
							break;
						}

						buffer.readUByte(-95);
						if (!debug) {
							continue;
						}
					}

					int positionDelta = buffer.readSmart(false);
					if (positionDelta == 0) {
						break;
					}

					// Positions are also delta-coded, with an offset of 1. The shifts reduce to >>
					// 6 and >> 2, so position 130 gives local (2, 2), and the type is the byte's
					// top six bits.
					position += positionDelta - 1;
					int localX = position >> -1635452922 & 0x3f;
					int localY = 63 & position;
					int tileX = localX + baseX;
					int tileY = baseY + localY;
					int type = buffer.readUByte(check ^ 0x29) >> -1891285118;

					// Only tiles 1 to 102 on both axes are checked. The type byte has already been
					// read, so skipping a tile keeps the stream aligned.
					if (tileX <= 0 || ~tileY >= -1 || ~tileX <= -104 || tileY >= 103) {
						continue;
					}

					CacheEntry definition = IntNode.getEntry(-5, id);

					// Type 22 objects are checked only when ModelLoaderCache.ready is set or a
					// definition flag requires it. Each checked object that is not ready clears
					// allReady and increments LoadStats.mode.
					if (~type != -23 || ModelLoaderCache.ready || definition.state != 0 || definition.clipType == 1 || definition.isObstructive) {
						if (!definition.isArchiveReady(65535)) {
							allReady = false;
							++LoadStats.mode;
						}
						skipRest = true;
					}

					if (debug) {
						break;
					}
				}
			} while (!debug);

			return allReady;
		} catch (RuntimeException e) {
			throw PacketBuffer.wrapException(e, "oj.D(" + baseY + ',' + check + ',' + baseX
					+ ',' + (data != null ? "{...}" : "null") + ')');
		}
	}

	static final long getTileKey(int plane, int x, int y) {
		GroundTile tile = Scene.tiles[plane][x][y];

		if (tile == null || tile.locObject == null) {
			return 0L;
		}

		// This is the uid that addLocation stores on the tile's location record.
		return tile.locObject.uid;
	}

	final void readTiles(byte check, PacketBuffer buffer) {
		boolean debug = client.debugFlag;

		try {
			if (check < 88)
				return;

			++readCount;

			int opcode;

			while (true) {
				opcode = buffer.readUByte(-57);
				if (opcode == 0) {
					break;
				}

				readTileData(opcode, buffer, (byte) 89);

				if (debug) {
					break;
				}
			}
		} catch (RuntimeException e) {
			throw PacketBuffer.wrapException(e, "oj.A(" + check + ','
					+ (buffer != null ? "{...}" : "null") + ')');
		}
	}

	public TileLoader() {
	}

	static int tileReadCount;

	static int unusedCount;
}
