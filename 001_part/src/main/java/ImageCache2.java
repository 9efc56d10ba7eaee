/**
 * Keeps a pool of rowCount int pixel rows of one fixed width that serve a larger set of slotCount
 * indices, so callers can ask for any index's row without one row per index. getPixels picks one
 * of three layouts: a full cache mapping each index to its own row, a single shared row, or an LRU
 * pool that recycles the least recently used row. It sets dirty when the returned row does not yet
 * hold that index's data, and WorldMapRenderer.getMonoPixels recomputes the row only then.
 * getAllImages hands out all rows of a full cache and clear releases the storage.
 */
final class ImageCache2 {

	static int rowsCreated;
	static int getCount;
	
	static String errorPrefix = "Unable to find ";
	private int slotCount;
	private int nextSlot = 0;
	static int hitCount = 0;
	/**
	 * entries[index] is non-null while that index owns a row; in the full layout it holds the
	 * shared marker Region.fullSlot instead of a list node.
	 */
	private BufferTables[] entries;
	private int rowCount;
	private int lastRow = -1;
	/**
	 * Most recently used nodes sit at the front; the tail is the next eviction candidate.
	 */
	private SceneNodeList lruList = new SceneNodeList();

	static int fullCount;
	private int[][] pixelRows;
	static int allCount;
	static MenuView owner;
	/**
	 * Set by each getPixels call: true means the returned row was just given to this index and its
	 * contents are stale.
	 */
	boolean dirty = false;

	static int getCalls;
	static int clearCalls;
	static int clearAllCalls;
	static int drawCalls;

	/**
	 * i must be -62 to keep the rows; any other value runs clear(110) first, which nulls every row
	 * before one is returned.
	 */
	final int[] getPixels(byte i, int index) {
		boolean bool = client.debugFlag;
		try {
			getCalls++;
			if (i != -62)
				clear(110);
			// ~a != ~b is the same as a != b: the direct one-to-one layout applies only when there
			// are as many rows as slots.
			if (~rowCount != ~slotCount) {
				// rowCount 1 takes the shared single-row path below; any other smaller pool goes
				// through the LRU.
				if (~rowCount != -2) {
					BufferTables entry = entries[index];
					if (entry != null) {
						// A hit: the row still holds this index's data, so it is moved to the
						// front and returned clean.
						dirty = false;
						if (!bool) {
							lruList.addFirst(entry, 76);
							return pixelRows[entry.columns];
						}
					}
					dirty = true;
					// True once nextSlot has reached rowCount and every row is handed out: the
					// tail node is evicted, its index forgets it, and its row is reused. E.g. rows
					// 2, slots 5: requests 0 and 1 take rows 0 and 1; a request for 3 evicts 0 and
					// takes row 0, leaving entries[0] null.
					if (~rowCount >= ~nextSlot) {
						BufferTables oldest = (BufferTables) (lruList
								.peekLast(i + 171));
						// A node's rows field holds its slot index and its columns field its row
						// number, as the eviction and the pixelRows lookups use them.
						entry = new BufferTables(index,
								oldest.columns);
						entries[oldest.rows] = null;
						((ChainNode) oldest).unlink(184 + i);
						if (!bool) {
							entries[index] = entry;
							lruList.addFirst(entry, 76);
							return pixelRows[entry.columns];
						}
					}
					// Free rows are handed out in order until nextSlot reaches rowCount.
					entry = new BufferTables(index, nextSlot);
					nextSlot++;
					entries[index] = entry;
					lruList.addFirst(entry, 76);
					return pixelRows[entry.columns];
				}
				// Single row: dirty whenever the index differs from the last one served, since the
				// row holds only one index's data.
				dirty = ~index != ~lastRow;
				lastRow = index;
				return pixelRows[0];
			}
			// Full layout: a row is dirty only the first time its index is asked for, because the
			// marker stored next flags it as filled.
			dirty = entries[index] == null;
			entries[index] = Region.fullSlot;
			return pixelRows[index];
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception,
					"wl.E(" + i + ',' + index + ')');
		}
	}

	/**
	 * Nulls each pixel row; only i == 64 also drops the row array, the index table and the LRU
	 * list, after which the cache cannot serve rows again.
	 */
	final void clear(int i) {
		boolean bool = client.debugFlag;
		try {
			clearAllCalls++;
			for (int row = 0; !bool; row++) {
				if (row >= rowCount) {
					if (i != 64)
						return;
					pixelRows = null;
					entries = null;
					lruList.clearAll(i ^ 0x43);
					lruList = null;
					return;
				}
				pixelRows[row] = null;
			}
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception,
					"wl.D(" + i + ')');
		}
	}

	/**
	 * Drops the static error prefix and owner; arguments up to 49 first run drawTiles(true,
	 * false).
	 */
	public static void release(int i) {
		try {
			if (i <= 49)
				drawTiles(true, false);
			
			errorPrefix = null;
			owner = null;
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception,
					"wl.A(" + i + ')');
		}
	}

	/**
	 * Walks MapData.tileData; Linkable.scratchBuffer at the same index gives each tile's grid
	 * coordinates, which times 64 minus Scene.lastMode and WorldView.baseY give its local origin.
	 * Tiles with data go to GameState.loadRegion; when v is false and the tile matches
	 * Ticks.tickCount/8 and PlayerPosition.regionY/8, its five result values are copied into
	 * shared globals.
	 */
	static final void drawTiles(boolean reset, boolean v) {
		boolean bool = client.debugFlag;
		try {
			// reset false first runs a full pass with reset true, so the tiles are processed
			// twice.
			if (!reset)
				drawTiles(true, false);
			int tiles = 4;
			byte[][] pixelData = MapData.tileData;
			fullCount++;
			for (int tileIndex = 0; !bool; tileIndex++) {
				// After the load loop, a second pass covers each tile without data with
				// Terrain.fillEmpty for j from 0 to 3 over a 64 by 64 area, but only while
				// PlayerPosition.regionY is below 800.
				if (~tileIndex <= ~pixelData.length) {
					for (int i = 0; !bool; i++) {
						if (~pixelData.length >= ~i)
							break;
						int xx = (Linkable.scratchBuffer[i] >> 202683816) * 64 + -Scene.lastMode;
						int yy = -WorldView.baseY + 64 * (0xff & Linkable.scratchBuffer[i]);
						if (pixelData[i] == null && PlayerPosition.regionY < 800) {
							Loader.keepAlive((byte) -54);
							for (int j = 0; j < tiles; j++)
								Terrain.fillEmpty((byte) 51, 64, xx, yy, j, 64);
						}
					}
					break;
				}
				int[] is = null;
				byte[] data = pixelData[tileIndex];
				int tileX = Linkable.scratchBuffer[tileIndex] >> 1906770088;
				int xx = -Scene.lastMode + tileX * 64;
				int tileY = Linkable.scratchBuffer[tileIndex] & 0xff;
				int yy = 64 * tileY - WorldView.baseY;
				if (data != null) {
					Loader.keepAlive((byte) -54);
					is = GameState.loadRegion(Scene.lastMode, WorldView.baseY, Pools.pool, xx, yy, data, (byte) 89, v);
				}
				if (!v && Ticks.tickCount / 8 == tileX && tileY == (PlayerPosition.regionY / 8)) {
					// No result for the matching tile: currentRegion becomes -1 and the other
					// globals keep their old values.
					if (is == null) {
						RegionState.currentRegion = -1;
						if (!bool)
							continue;
					}
					// The loader's result needs at least five entries; indices 0 to 4 feed the
					// five globals.
					Packets.packetCounter = is[3];
					RegionInfo.regionValue = is[2];
					WorldMapRenderer.spanStart = is[4];
					ModeState.mode = is[1];
					RegionState.currentRegion = is[0];
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception,
					"wl.B(" + reset + ',' + v + ')');
		}
	}

	/**
	 * Only valid for the full layout (rowCount equal to slotCount); marks every index as filled so
	 * later getPixels calls report them clean, then returns the row array itself.
	 */
	final int[][] getAllImages(int i) {
		boolean bool = client.debugFlag;
		try {
			allCount++;
			if (~slotCount != ~rowCount)
				throw new RuntimeException(
						"Can only retrieve a full image cache");
			for (int row = 0; !bool; row++) {
				if (~rowCount >= ~row) {
					if (i != 9115)
						getAllImages(-28);
					return pixelRows;
				}
				entries[row] = Region.fullSlot;
			}
			return null;
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception,
					"wl.C(" + i + ')');
		}
	}

	/**
	 * slots sizes the index table and rows the pool; rows equal to slots selects the direct layout
	 * in getPixels and rows 1 the shared row.
	 */
	ImageCache2(int rows, int slots, int columns) {
		try {
			rowCount = rows;
			pixelRows = new int[rowCount][columns];
			slotCount = slots;
			entries = new BufferTables[slotCount];
		} catch (RuntimeException runtimeexception) {
			throw PacketBuffer.wrapException(runtimeexception,
					"wl.<init>(" + rows + ',' + slots + ',' + columns + ')');
		}
	}
}
