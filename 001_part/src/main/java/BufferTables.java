/**
 * Builds fixed-point lookup tables, clears per-slot state and holds a rows and columns pair on a
 * ChainNode. setBufferSize fills ClipLeft.lookup and SceneController.sineTable with ramps of (i <<
 * 12) / size. It rebuilds each table only when its recorded size changes, and reuses the first
 * array when both sizes match. clearEmptySlots zeroes the pixel and flag entries of slots whose
 * loader reports slotIndex 0, then replaces FriendMessenger.bufferCache with a 16-entry LruCache.
 * clearTables drops the static character and day-name arrays, after which they read as null.
 */
final class BufferTables extends ChainNode
{

	static String[] dayNames = { "Sun", "Mon", "Tue", "Wed", "Thu", "Fri",
			"Sat" };
	int columns;
	int rows;
	/**
	 * Index 0 is the underscore, 1 to 26 are the letters a to z and 27 to 36 are the digits, 37
	 * entries in all.
	 */
	static char[] charTable = { '_', 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h',
			'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u',
			'v', 'w', 'x', 'y', 'z', '0', '1', '2', '3', '4', '5', '6', '7',
			'8', '9' };
	static int fillIndex = 0;

	public static void clearTables(boolean guard)
	{
		try
		{
			charTable = null;
			// dayNames ends up null whether guard is true or false, because the assignment after
			// this test is unconditional.
			if (!guard)
				dayNames = null;
			dayNames = null;
		}
		catch (RuntimeException runtimeexception)
		{
			throw PacketBuffer.wrapException(runtimeexception,
					"ik.B(" + guard + ')');
		}
	}

	final static void clearEmptySlots(byte guard)
	{
		boolean debugFlag = client.debugFlag;
		try
		{
			if (guard >= -23)
				setBufferSize(47, -27, -98);
			resetCount++;
			int index = 0;
			int loopFlag;
			if (debugFlag)
				loopFlag = 0;
			else
				loopFlag = 1;
			// loopFlag alternates between the bound test and the body; when debugFlag is set it
			// starts at 0, so the body runs once for index 0 before the first test.
			while (true)
			{
				if (loopFlag != 0)
				{
					if (index >= SpriteLoader.pendingCount)
						break;
					loopFlag = 0;
				}
				else
				{
					PlaneCacheLoader loader = SceneBuilder.loadAnimation(index,
							0);
					// Only slots with a loaded entry whose slotIndex is 0 are cleared; a null
					// result leaves both arrays untouched.
					if (loader != null && loader.slotIndex == 0)
					{
						LayoutUtil.pixelBuffer[index] = 0;
						Layout.flags[index] = 0;
					}
					index++;
					loopFlag = 1;
				}
			}
			FriendMessenger.bufferCache = new LruCache(16);
		}
		catch (RuntimeException runtimeexception)
		{
			throw PacketBuffer.wrapException(runtimeexception,
					("ik.A(" + guard + ')'));
		}
	}

	static int flushIndex = 0;
	static int slotSize;

	BufferTables(int rows, int columns)
	{
		try
		{
			this.columns = columns;
			this.rows = rows;
		}
		catch (RuntimeException runtimeexception)
		{
			throw PacketBuffer.wrapException(runtimeexception,
					("ik.<init>(" + rows + ',' + columns + ')'));
		}
	}

	static final void setBufferSize(int tSize, int seed, int bufferSize)
	{
		boolean debugFlag = client.debugFlag;
		try
		{
			setCount++;
			// Throws ArithmeticException when (52 - seed) / 60 is zero, which holds for seeds -7
			// through 111; the -27 passed by clearEmptySlots gives 79 / 60 = 1.
			int check = 48 / ((52 - seed) / 60);
			if (BufferedSocketStream.limit != bufferSize)
			{
				ClipLeft.lookup = new int[bufferSize];
				int index = 0;
				int loopFlag;
				if (debugFlag)
					loopFlag = 0;
				else
					loopFlag = 1;
				while (true)
				{
					if (loopFlag != 0)
					{
						// Stops once index reaches bufferSize; with a size of 0 no entry is
						// written, limit becomes 0 and drawCount becomes -1.
						if (~bufferSize >= ~index)
						{
							slotSize = bufferSize * 32;
							BufferedSocketStream.limit = bufferSize;
							TerrainRenderer.drawCount = bufferSize - 1;
							break;
						}
						loopFlag = 0;
					}
					else
					{
						// The shift distance masks to 12, so entries rise from 0 toward 4096; for
						// example, size 128 gives lookup[64] = 262144 / 128 = 2048.
						ClipLeft.lookup[index] = (index << 231967564)
								/ bufferSize;
						index++;
						loopFlag = 1;
					}
				}
			}
			if (tSize == ModelLoaderCache.tValue)
				return;
			if (BufferedSocketStream.limit == tSize)
			{
				// Same size as the table above, so it can be shared
				SceneController.sineTable = ClipLeft.lookup;
				if (!debugFlag)
				{
					ModelLoaderCache.tValue = tSize;
					PlayerName.lastIndex = tSize - 1;
					return;
				}
			}
			// Reached when the sizes differ, or when debugFlag is set even if they match; in that
			// case the shared array is replaced by a fresh one built with the same formula.
			SceneController.sineTable = new int[tSize];
			int index = 0;
			int loopFlag;
			if (debugFlag)
				loopFlag = 0;
			else
				loopFlag = 1;
			while (true)
			{
				if (loopFlag != 0)
				{
					if (~tSize >= ~index)
						break;
					loopFlag = 0;
				}
				else
				{
					SceneController.sineTable[index] = (index << 81117740)
							/ tSize;
					index++;
					loopFlag = 1;
				}
			}
			ModelLoaderCache.tValue = tSize;
			PlayerName.lastIndex = tSize - 1;
		}
		catch (RuntimeException runtimeexception)
		{
			throw PacketBuffer.wrapException(
					runtimeexception,
					("ik.C(" + tSize + ',' + seed + ',' + bufferSize + ')'));
		}
	}

	static int setCount;
	static int resetCount;

}
