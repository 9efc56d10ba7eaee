/**
 * Generates a per-row mask. readState sets rowScale, colScale and cullLimit by opcode, and
 * getMonoPixels combines them with the ClipLeft.lookup column values and one
 * SceneController.sineTable entry to write 0 or 4096 for each pixel of channel 0. The static
 * methods are independent helpers: a four-way value selector, an integer hash giving 0 to 255,
 * lookups of two named archive files, and cache resets. Several of these helpers divide by zero,
 * and so throw ArithmeticException, for certain argument ranges.
 */
final class UiLoader extends SpriteFilter
{
	private int		rowScale;
	private int		colScale;
	private int		cullLimit;
	static String	loadingPrefix	= "Loading interfaces - ";

	/**
	 * rawType is reduced to 0 to 3: 0 returns arg2, 1 arg3, 2 gives 7 - arg2 and 3 gives 7 - arg3.
	 * For example, rawType 6 becomes 2, so arg2 = 2 yields 5. For any nonzero rawType, unused
	 * other than -1 runs clearCaches first.
	 */
	static final int rotateSample(int rawType, int unused, int arg2, int arg3)
	{
		try
		{
			indexCalls++;
			rawType &= 3;
			if (rawType == 0)
			{
				return arg2;
			}
			if (unused != -1)
			{
				clearCaches((byte) 61);
			}
			if (rawType == 1)
			{
				return arg3;
			}
			if (~rawType == -3)
			{
				return -arg2 + 7;
			}
			return -arg3 + 7;
		}
		catch (RuntimeException ex)
		{
			throw PacketBuffer.wrapException(ex, "vk.I(" + rawType + ',' + unused + ',' + arg2 + ',' + arg3 + ')');
		}
	}

	public UiLoader()
	{
		super(0, true);

		cullLimit = 204;
		rowScale = 1;
		colScale = 1;
	}

	static final void loadSprites(ArchiveCache arg, int arg1)
	{
		try
		{
			TitleScreen.backgroundIndex = arg.findFileIndex(-24925, "titlebg");
			// The integer division is 0 when arg1 is between -45 and 33, so the modulo throws
			// ArithmeticException after backgroundIndex is set but before logoIndex is.
			int check = -30 % ((arg1 - -6) / 40);
			client.logoIndex = arg.findFileIndex(-24925, "logo");

			loadCalls++;
		}
		catch (RuntimeException ex)
		{
			throw PacketBuffer.wrapException(ex, "vk.F(" + ((arg != null) ? "{...}" : "null") + ',' + arg1 + ')');
		}
	}

	/**
	 * Flushes modelCache with arg ^ 0x68 on every call; actionCount grows only when arg is -8.
	 */
	static final void flushCache(byte arg)
	{
		try
		{
			NoiseMap.modelCache.flush(arg ^ 0x68);
			if (arg != -8)
			{
				return;
			}

			actionCount++;
		}
		catch (RuntimeException ex)
		{
			throw PacketBuffer.wrapException(ex, "vk.B(" + arg + ')');
		}
	}

	/**
	 * Only channel 0 is produced; other channels return null. Each pixel becomes 0 or 4096 from
	 * its column value x in ClipLeft.lookup and the single row value y = sineTable[arg1].
	 */
	final int[] getMonoPixels(int channel, int arg1)
	{
		boolean debug = client.debugFlag;

		try
		{

			if (channel != 0)
			{
				return null;
			}

			rowCalls++;
			int[] outPix = super.alphaBuffer.getPixels((byte) -62, arg1);

			if (super.alphaBuffer.dirty)
			{
				// with the debug flag set each loop runs its step once before the condition is checked
				for (int i = 0; i < BufferedSocketStream.limit || (debug && i == 0); i++)
				{
					int x = ClipLeft.lookup[i];
					// Both shift counts reduce mod 32 to 12, so j and k are x and y scaled by
					// rowScale and colScale in 4096ths. c and row are the positions within one
					// period, and 4096 / colScale or 4096 / rowScale throws when that scale is 0.
					int j = x * rowScale >> -833915732;
					int y = SceneController.sineTable[arg1];
					int k = y * colScale >> 505331340;
					int c = y % (4096 / colScale) * colScale;
					int row = x % (4096 / rowScale) * rowScale;

					if (cullLimit > c)
					{
						// The loops wrap j - k into 0 to 3, e.g. -5 becomes 3. When c is below
						// cullLimit, a pixel stays lit only if the wrapped value is 1 and row is
						// at least cullLimit.
						j -= k;
						if (debug)
						{
							j += 4;
						}
						while (j < 0)
						{
							j += 4;
						}
						if (debug)
						{
							j -= 4;
						}
						while (j > 3)
						{
							j -= 4;
						}

						if (j != 1)
						{
							outPix[i] = 0;
							if (!debug)
							{
								continue;
							}
						}

						if (cullLimit > row)
						{
							outPix[i] = 0;
							if (!debug)
							{
								continue;
							}
						}
					}

					// Here j may already have been wrapped above. When row is below cullLimit, the
					// wrapped j - k must be 0 for the pixel to stay lit.
					if (~row > ~cullLimit)
					{
						int m = j - k;
						if (debug)
						{
							m += 4;
						}
						while (m < 0)
						{
							m += 4;
						}
						if (debug)
						{
							m -= 4;
						}
						while (m > 3)
						{
							m -= 4;
						}
						if (~m < -1)
						{
							outPix[i] = 0;
							if (!debug)
							{
								continue;
							}
						}
					}
					outPix[i] = 4096;
				}
			}

			return outPix;
		}
		catch (RuntimeException ex)
		{
			throw PacketBuffer.wrapException(ex, "vk.H(" + channel + ',' + arg1 + ')');
		}
	}

	/**
	 * Reads one setting by code: 0 rowScale and 1 colScale as unsigned bytes, and 2 cullLimit as
	 * an unsigned short. Other codes read nothing, and the do-while(false) only gives the breaks a
	 * target.
	 */
	final void readState(PacketBuffer arg, byte arg1, int code)
	{
		try
		{
			unusedCounter++;
			if (arg1 != -19)
			{
				rowScale = -46;
			}
			do
			{
				if (~code != -1)
				{
					if (~code == -2)
					{
						colScale = arg.readUByte(-125);
						break;
					}
					if (code != 2)
					{
						break;
					}
					if (!client.debugFlag)
					{
						cullLimit = arg.readUShortAlt(-89);
						break;
					}
				}
				rowScale = arg.readUByte(arg1 ^ 0x6f);
			}
			while (false);
		}
		catch (RuntimeException ex)
		{
			throw PacketBuffer.wrapException(ex, "vk.A(" + ((arg != null) ? "{...}" : "null") + ',' + arg1 + ',' + code + ')');
		}
	}

	public static void resetLabels(byte arg)
	{
		try
		{
			cachedSprite = null;
			// Throws ArithmeticException when arg is between -25 and 49, after cachedSprite is
			// cleared but before loadingPrefix is.
			int check = -2 % ((arg - 12) / 38);
			loadingPrefix = null;
		}
		catch (RuntimeException ex)
		{
			throw PacketBuffer.wrapException(ex, "vk.E(" + arg + ')');
		}
	}

	static final void clearCaches(byte arg)
	{
		try
		{
			flushCalls++;

			// Runs only when PendingFlags.pending is set, clearing that flag first. With arg from
			// -84 to 14 the division throws, leaving Scene.sceneData in place.
			if (PendingFlags.pending)
			{
				PendingFlags.pending = false;
				ClipRect.clipData = null;
				int check = -105 % ((-35 - arg) / 50);
				{
					Scene.sceneData = null;
				}
			}
		}
		catch (RuntimeException ex)
		{
			throw PacketBuffer.wrapException(ex, "vk.D(" + arg + ')');
		}
	}

	/**
	 * Returns -13 unless b is -104. Otherwise the seed is mixed as (seed << 13) ^ seed, passed
	 * through a cubic polynomial, masked to 31 bits and then to 0x7ff326d, and shifted right 19,
	 * giving 0 to 255. For example, arg 0 and arg2 0 give 65.
	 */
	static final int hashKey(int arg, byte b, int arg2)
	{
		try
		{
			hashCalls++;
			int seed = arg * 57 + arg2;
			if (b != -104)
			{
				return -13;
			}
			int mixed = seed << -1786062355 ^ seed;
			return (0x7ff326d & (0x7fffffff & mixed * (mixed * (mixed * 15731) - -789221) - -1376312589)) >> -2118124397;
		}
		catch (RuntimeException ex)
		{
			throw PacketBuffer.wrapException(ex, "vk.G(" + arg + ',' + b + ',' + arg2 + ')');
		}
	}

	static int				unusedCounter;
	static int				actionCount;
	static int				defaultAlpha	= 127;
	static int				hashCalls;
	static int				indexCalls;
	static int				flagCalls;
	static int				loadCalls;
	static int				rowCalls;
	static DefinitionTable	cachedSprite;
	static int				flushCalls;
}
