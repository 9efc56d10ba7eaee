/**
 * A pixel filter node whose output per row is either one mono channel or three colour channels,
 * chosen by hasAlpha, and which reads from an array of input sub-filters. Subclasses override
 * getMonoPixels or getColourPixels; the base versions throw because a plain filter has no output
 * of that kind. getSubFilterMono and getSubFilterColours adapt an input's output to whichever form
 * the caller wants, and allocateBuffers and releaseBuffers create and drop the row cache that
 * matches hasAlpha. Every method rethrows runtime failures through PacketBuffer.wrapException,
 * tagged with its arguments.
 */
abstract class SpriteFilter extends ChainNode
{

	static int monoCount;
	static int defaultCount;
	static int readCount;
	static int resetCount;

	static int subPixelCount;

	static int releaseCount;
	static int allocCount;
	static int monoOutputCount;

	static int blendCount;

	static int backCount;

	static SceneNodeList sharedCache = new SceneNodeList();

	/**
	 * When not 255 this is the depth given to the row cache; at 255 allocateBuffers uses the width
	 * as the depth instead.
	 */
	int outputColour;

	/**
	 * This base version reports no default output by returning -1.
	 */
	int getDefaultOutput(int limit)
	{
		try
		{
			if (limit != 255)
				allocateBuffers(-63, -89, (byte) -126);

			++defaultCount;
			return -1;

		}
		catch (RuntimeException runtimeexception)
		{
			throw PacketBuffer.wrapException(runtimeexception, "cj.U("
					+ limit + ')');
		}
	}

	/**
	 * Nulls both shared statics, so any later use of sharedCache or sharedSprite sees null.
	 */
	public static void releaseSharedData(byte byte0)
	{

		try
		{
			if (byte0 != -101)
				sharedSprite = null;

			sharedSprite = null;
			sharedCache = null;

		}

		catch (RuntimeException exc)
		{
			throw PacketBuffer.wrapException(exc, "cj.V(" + byte0 + ')');
		}
	}

	int getOutputColour(byte byte0)
	{
		try
		{

			++backCount;

			if (byte0 != -57)
				outputColour = 97;

			return -1;
		}
		catch (RuntimeException runtimeexception)
		{
			throw PacketBuffer.wrapException(runtimeexception, "cj.W("
					+ byte0 + ')');
		}
	}

	/**
	 * Returns row j of input i as three channels. A mono input's single row fills all three
	 * entries, so the channels are one shared array and writing one changes all three.
	 */
	final int[][] getSubFilterColours(int i, int j, byte byte0)
	{

		try
		{

			++blendCount;

			int k = -80 % ((byte0 - -46) / 53);

			if (subFilters[i].hasAlpha)
			{
				int[][] colours = new int[3][];
				int[] mono = subFilters[i].getMonoPixels(0, j);
				colours[2] = mono;
				colours[1] = mono;
				colours[0] = mono;
				return colours;
			}

			return subFilters[i].getColourPixels(1, j);
		}
		catch (RuntimeException runtimeexception)
		{
			throw PacketBuffer.wrapException(runtimeexception, "cj.T(" + i
					+ ',' + j + ',' + byte0 + ')');
		}
	}

	static int shutdownCount;
	void clearSubFilters(byte byte0)
	{
		try
		{
			if (byte0 != -125)
				subFilters = null;

			++resetCount;

		}
		catch (RuntimeException runtimeexception)
		{
			throw PacketBuffer.wrapException(runtimeexception, "cj.N("
					+ byte0 + ')');
		}
	}

	static NpcTable sharedSprite = SpriteFactory.create(62);

	/**
	 * Returns row j of input i as one channel: a mono input's row directly, otherwise only channel
	 * 0 of its colour output.
	 */
	final int[] getSubFilterMono(byte byte0, int i, int j)
	{
		try
		{

			++subPixelCount;

			if (byte0 > -112)
				releaseBuffers(72);

			if (subFilters[i].hasAlpha)
			{

				return subFilters[i].getMonoPixels(0, j);
			}

			return subFilters[i].getColourPixels(1, j)[0];
		}
		catch (RuntimeException runtimeexception)
		{
			throw PacketBuffer.wrapException(runtimeexception, "cj.AA(" + byte0
					+ ',' + i + ',' + j + ')');
		}
	}

	/**
	 * The count sets the length of subFilters. Its slots start null and must be filled before the
	 * getSubFilter methods are called for that index.
	 */
	SpriteFilter(int i, boolean flag)
	{
		try
		{

			hasAlpha = flag;
			subFilters = new SpriteFilter[i];

		}
		catch (RuntimeException runtimeexception)
		{
			throw PacketBuffer.wrapException(runtimeexception,
					"cj.<init>(" + i + ',' + flag + ')');
		}
	}

	void readState(PacketBuffer buffer, byte byte0, int i)
	{
		try
		{

			if (byte0 != -19)
				getColourPixels(91, 116);

			++readCount;

		}
		catch (RuntimeException runtimeexception)
		{
			throw PacketBuffer.wrapException(runtimeexception, "cj.A(" + (buffer != null ? "{...}" : "null") + ',' + byte0 + ',' + i + ')');
		}
	}

	/**
	 * Row cache for three-channel output, created by allocateBuffers when hasAlpha is false.
	 */
	ImageCache colourBuffer;

	/**
	 * Row cache for mono output, created by allocateBuffers when hasAlpha is true.
	 */
	ImageCache2 alphaBuffer;

	/**
	 * True selects mono output; the getSubFilter methods and the buffer methods branch on it.
	 */
	boolean hasAlpha;

	SpriteFilter[] subFilters;

	/**
	 * Base version for filters without mono output: i = 0 throws IllegalStateException, and any
	 * other i returns null.
	 */
	int[] getMonoPixels(int i, int j)
	{
		try
		{

			++monoOutputCount;

			if (i != 0)
				return null;

			throw new IllegalStateException("This operation does not have a monochrome output");
		}
		catch (RuntimeException runtimeexception)
		{
			throw PacketBuffer.wrapException(runtimeexception, "cj.H(" + i
					+ ',' + j + ')');
		}
	}

	/**
	 * Values of i up to 2 release nothing. Otherwise the cache matching hasAlpha is released and
	 * nulled, so allocateBuffers must run again before rows are read.
	 */
	void releaseBuffers(int i)
	{
		try
		{

			if (i <= 2)
				return;

			if (!hasAlpha)
			{

				colourBuffer.release((byte) 121);

				colourBuffer = null;

				if (client.debugFlag)
				{
					alphaBuffer.clear(64);

					alphaBuffer = null;
				}
			}
			else
			{
				alphaBuffer.clear(64);
				alphaBuffer = null;
			}

			++releaseCount;

		}
		catch (RuntimeException runtimeexception)
		{
			throw PacketBuffer.wrapException(runtimeexception, "cj.BA(" + i
					+ ')');
		}
	}

	/**
	 * This base version always throws, so a filter with colour output must override it.
	 */
	int[][] getColourPixels(int i, int j)
	{
		try
		{

			if (i != 1)
				outputColour = 85;

			++monoCount;

			throw new IllegalStateException("This operation does not have a colour output");
		}
		catch (RuntimeException runtimeexception)
		{
			throw PacketBuffer.wrapException(runtimeexception, "cj.C(" + i
					+ ',' + j + ')');
		}
	}

	/**
	 * Builds the row cache for this filter's output kind. Example: with outputColour 8 and
	 * hasAlpha true, it creates an ImageCache2 of depth 8 and returns without creating
	 * colourBuffer.
	 */
	final void allocateBuffers(int width, int height, byte byte0)
	{
		try
		{

			int depth = outputColour != 255 ? outputColour : width;

			if (byte0 <= 51)
				getOutputColour((byte) 55);

			if (hasAlpha)
			{

				alphaBuffer = new ImageCache2(depth, width, height);

				if (!client.debugFlag)
				{

					++allocCount;

					return;
				}
			}

			colourBuffer = new ImageCache(depth, width, height);

			++allocCount;
		}
		catch (RuntimeException runtimeexception)
		{
			throw PacketBuffer.wrapException(runtimeexception, "cj.S(" + width
					+ ',' + height + ',' + byte0 + ')');
		}
	}
}
