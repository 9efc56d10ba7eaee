/**
 * A mono filter with one input that turns differences between neighbouring input values into one
 * value per pixel, scaled by sampleSize, which readState can load from a packet. The static
 * methods serve loading. readSpriteData parses packed region tile data into shared per-block
 * tables and queues overlay entries. loadSpriteGroup builds an image once a palette group loads,
 * and getSpriteEntry looks entries up in a shared cache. drawSpriteLayers walks entity slots in
 * render order, and releaseAll nulls the shared statics.
 */
final class SpriteLoader extends SpriteFilter
{

	/**
	 * Multiplier on neighbour differences in getMonoPixels; 4096 means 1.0 in the 12-bit fixed
	 * point that method uses.
	 */
	private int sampleSize = 4096;

	static int stateCount;
	static int blendCount2;

	static int lookupCount;

	static int readCount3;

	static int loadCount;
	static int layerCount;
	static int spriteCount;
	static int spareCount;

	static final void drawSpriteLayers(int i)
	{
		boolean debug = client.debugFlag;
		try
		{

			++layerCount;

			// Index -1 stands for slot 2047 ahead of the ordered entries
			for (int index = -1; index < SceneCounts.idleCount; index++)
			{

				int slot;

				if (index == -1)
				{
					slot = 2047;

					if (debug)
					{
						slot = RenderOrder.layerOrder[index];
					}

				}
				else
					slot = RenderOrder.layerOrder[index];

				// Empty slots are skipped; each present entry goes to updateEntity with its own
				// offset.
				Player player = NpcTable.entries[slot];
				if (player != null)
					TerrainRenderer2.updateEntity(player,
							player.getOffset((byte) -86), (byte) 123);

			}

			int l = -107 % ((i - -81) / 43);
		}
		catch (RuntimeException runtimeexception)
		{
			throw PacketBuffer.wrapException(runtimeexception, "db.F(" + i
					+ ')');
		}
	}

	/**
	 * Takes cached row j and recomputes it only when the cache marks it dirty. The recompute uses
	 * rows j - 1, j and j + 1 of the single input, with the row indices wrapped through
	 * TextureGrid.rowMask.
	 */
	final int[] getMonoPixels(int i, int j)
	{

		try
		{

			++blendCount2;

			if (i != 0)
				getSpriteEntry(112, 118);

			int[] pixels = super.alphaBuffer.getPixels((byte) -62, j);

			if (super.alphaBuffer.dirty)
			{

				int[] previous = getSubFilterMono((byte) -121, 0, j - 1 & TextureGrid.rowMask);

				int[] current = getSubFilterMono((byte) -126, 0, j);

				int[] next = getSubFilterMono((byte) -117, 0, TextureGrid.rowMask & j + 1);
				for (int x = 0; x < BufferedSocketStream.limit; x++)
				{
					// k is the difference between the rows below and above, and l is the
					// difference between the right and left neighbours, with columns wrapped
					// through a mask. Java uses only the low five bits of a shift distance, so
					// each odd shift here divides by 4096.
					int k = (next[x] - previous[x]) * sampleSize;
					int l = sampleSize * (current[x + 1 & DrawState.drawCount] - current[x
							- 1 & DrawState.drawCount]) >> -423608916;

					int squareL = l * l >> -737808468;
					int scaledK = k >> 1784636044;

					// With 4096 as 1.0, length is the fixed-point length of (l, k, 1). Example: a
					// flat input gives k = l = 0 and length 4096; then 16777216 / 4096 = 4096, so
					// the pixel is 0. Steeper differences raise length, and the pixel moves toward
					// 4096.
					int length = (int) (4096.0 * Math.sqrt((4096 + (squareL + (scaledK * scaledK >> -809942804))) / 4096.0F));

					pixels[x] = 4096 - ((length != 0) ? 16777216 / length : 0);
				}
			}
			return pixels;
		}
		catch (RuntimeException runtimeexception)
		{
			throw PacketBuffer.wrapException(runtimeexception, "db.H(" + i
					+ ',' + j + ')');
		}
	}

	static ArchiveCache loadingScene;
	static int pendingCount = 0;

	static String currentSprite = null;

	/**
	 * Looks up sprite in the shared DrawCounter.cache and casts the result to ChatEntry.
	 */
	static final ChatEntry getSpriteEntry(int i, int sprite)
	{
		try
		{

			++lookupCount;

			if (i >= -112)
				loadingMessage = null;

			return (ChatEntry) DrawCounter.cache.get(sprite, (byte) -115);
		}
		catch (RuntimeException exc)
		{
			throw PacketBuffer.wrapException(exc, "db.B(" + i + ',' + sprite
					+ ')');
		}
	}

	static
	{
		spriteCache = new BitStream(5000);
	}

	/**
	 * Reads region records until the buffer ends. Each record has a flag byte; when the flag is 1,
	 * two bytes follow that place an 8 by 8 tile block. Next come the region's map x and y, then
	 * one attribute byte per tile, each followed by that tile's fields.
	 */
	static final void readSpriteData(int i, PacketBuffer src)
	{

		boolean debug = client.debugFlag;

		try
		{
			++readCount3;

			int k = 117 % ((i - -72) / 38);

			while (src.position < src.data.length)
			{

				int loc1 = 0;
				int tileX = 0;
				int tileY = 0;

				if (src.readUByte(-90) == 1)
				{
					loc1 = 1;
					tileX = src.readUByte(-86);
					tileY = src.readUByte(-76);
				}

				int mapX = src.readUByte(-59);
				int mapY = src.readUByte(-84);

				// Converts map coordinates to local tile origins, 64 tiles per region; y counts
				// down from a top edge. Example: mapX 3 with menuCount 128 gives baseX 64.
				int baseX = 64 * mapX - FriendMessenger.menuCount;
				int baseY = WorldRenderer.unusedCount2 - (1 + -ResourceLoader.currentId)
						- 64 * mapY;

				// A record is stored only if baseX is at least 0, baseX + 63 is below
				// spareCounter, and baseY is at least 63 and below unusedCount2. Any other record
				// is skipped byte for byte by the loop below.
				if (baseX >= 0 && ~(baseY - 63) <= -1 && baseX - -63 < MapSyncHandler.spareCounter
						&& ~WorldRenderer.unusedCount2 < ~baseY)
				{

					// Both shifts act as shifts by 6 after the five-bit mask, so chunkX and chunkY
					// index 64-tile blocks. Example: baseX 64 gives chunkX 1.
					int chunkX = baseX >> 1785444582;
					int chunkY = baseY >> -1231650810;

					for (int x = 0; x < 64; x++)
					{
						for (int y = 0; y < 64; y++)
						{

							// For a flagged record, only tiles inside the 8 by 8 block at tileX,
							// tileY read an attribute byte. This keeps the parse in step with the
							// 64 entries the skip loop expects.
							if (loc1 == 0 || 8 * tileX <= x && 8 + tileX * 8 > x && y >= 8 * tileY
									&& (y < 8 * tileY + 8 || debug))
							{
								// Bit 1 adds one byte for tileOverlayData, bit 2 three bytes for
								// colourTiles, and bit 4 three bytes that are resolved to an
								// overlay definition.
								int nBag = src.readUByte(-79);

								if (nBag != 0)
								{

									if ((nBag & 1) == 1)
									{

										int height = src.readUByte(-73);

										if (ObjectDefinitionData.tileOverlayData[chunkX][chunkY] == null)
										{
											// Each per-block table is created on first use with
											// 4096 entries, one per tile.
											ObjectDefinitionData.tileOverlayData[chunkX][chunkY] = new byte[4096];
										}

										// The shift is 6, so the index is (63 - y) * 64 + x and y
										// is flipped. Example: x 5, y 0 lands at 4037.
										ObjectDefinitionData.tileOverlayData[chunkX][chunkY][x + (63 - y << 1998305414)] = (byte) height;
									}

									if ((0x2 & nBag) == 2)
									{

										int packed = src.readMedium(-101);

										if (OptionTexts.colourTiles[chunkX][chunkY] == null)
										{
											OptionTexts.colourTiles[chunkX][chunkY] = new int[4096];
										}
										OptionTexts.colourTiles[chunkX][chunkY][(63 - y << 1902472998) + x] = packed;
									}

									if ((nBag & 0x4) == 4)
									{

										int s4Loc = src.readMedium(121);

										if (OverlayEntry.overlays[chunkX][chunkY] == null)
										{
											OverlayEntry.overlays[chunkX][chunkY] = new int[4096];
										}

										s4Loc--;

										// The packet value is one above the definition id passed
										// to getEntry.
										CacheEntry definition = IntNode.getEntry(127, s4Loc);

										// A definition with overrides is first resolved to its
										// target. An unresolved target, or a group of -1, leaves
										// this tile without an overlay, and the continue moves on
										// to the next y.
										if (null != definition.overrideIds)
										{

											definition = definition.resolveTarget(3834);
											if (definition == null || (definition.groupId == -1 && !debug))
												continue;
										}

										OverlayEntry.overlays[chunkX][chunkY][(63 - y << -1388123770) + x] = definition.frameIndex + 1;

										// Each stored overlay also queues an entry carrying the
										// region origin and group on TitleScreenLoader.buffer, one
										// entry per tile.
										OverlayEntry overlay = new OverlayEntry();

										overlay.startX = baseX;
										overlay.startY = baseY;
										overlay.groupId = definition.groupId;

										TitleScreenLoader.buffer.addLast(-119, overlay);
									}

								}

							}

						}
					}

					if (!debug)
						continue;
				}

				// Skip the tile data of a region outside the loaded area
				for (int a = 0; a < (loc1 == 0 ? 4096 : 64); a++)
				{
					int n = src.readUByte(-107);
					if (n != 0)
					{

						// Each test is the same as (n & bit) == bit, and the skips of 1, 3 and 3
						// bytes mirror the fields read above.
						if (~(n & 0x1) == -2)
							src.position++;
						if (~(n & 0x2) == -3)
							src.position += 3;

						if (~(n & 0x4) == -5)
							src.position += 3;
					}
				}
			}
		}
		catch (RuntimeException runtimeexception)
		{
			throw PacketBuffer.wrapException(runtimeexception, "db.G(" + i
					+ ',' + (src != null ? "{...}" : "null") + ')');
		}
	}

	/**
	 * Returns null while Gradient.loadPalette returns false for this group and archive; otherwise
	 * it returns the image from ToneSynth.buildImage.
	 */
	static final DefinitionTable loadSpriteGroup(ArchiveCache archive,
			int group, byte byte0)
	{

		try
		{

			++loadCount;

			if (!Gradient.loadPalette((byte) 98, group, archive))
				return null;

			if (byte0 != 103)
				getSpriteEntry(74, -92);

			return ToneSynth.buildImage(-1140);
		}

		catch (RuntimeException exc)
		{
			throw PacketBuffer.wrapException(exc, "db.E("
					+ (archive != null ? "{...}" : "null") + ',' + group + ',' + byte0 + ')');
		}
	}

	public static void releaseAll(int i)
	{

		try
		{
			if (i != 63)
			{
				releaseAll(-50);
			}

			spriteCache = null;
			currentSprite = null;
			loadingScene = null;
			loadingMessage = null;
		}

		catch (RuntimeException exc)
		{
			throw PacketBuffer.wrapException(exc, "db.D(" + i + ')');
		}
	}

	static String loadingMessage = "Loading sprites - ";

	static BitStream spriteCache;

	/**
	 * One input and mono output.
	 */
	public SpriteLoader()
	{
		super(1, true);
	}

	/**
	 * ~i == -1 holds only for i = 0; only then is the next unsigned short read into sampleSize.
	 */
	final void readState(PacketBuffer buffer, byte byte0, int i)
	{
		try
		{

			if (~i == -1)
				sampleSize = buffer.readUShortAlt(byte0 ^ 0x3f);

			if (byte0 != -19)
				loadSpriteGroup(null, 29, (byte) 112);
			++stateCount;

		}
		catch (RuntimeException runtimeexception)
		{
			throw PacketBuffer.wrapException(runtimeexception, "db.A("
					+ (buffer != null ? "{...}" : "null") + ',' + byte0 + ','
					+ i + ')');
		}
	}
}
