/**
 * Produces constant rows for a sprite filter: every pixel of a refreshed row is set to one
 * fixed-point scale, which readState can load from a byte. getMonoPixels fetches the row from
 * alphaBuffer and fills it only when alphaBuffer reports it dirty, covering
 * BufferedSocketStream.limit entries. Two static helpers sit alongside it: one removes and returns
 * a matching object from a scene tile, and the other counts how many of two archive groups are
 * loaded.
 */
final class ScaledPixelFilter extends SpriteFilter
{

	/**
	 * Defaults to 4096, the value readState yields for an input byte of 255.
	 */
	private int scale = 4096;
	static int alphaStep = 0;
	static long timestamp = 0L;
	static boolean dirty = false;
	static int countA;
	static int pixelCount;
	static int countB = 0;
	static int countC;
	static int opCount;
	static int countD = 0;

	final void readState(PacketBuffer buf, byte guard, int state)
	{
		try
		{
			// Only state 0 carries data; the shift masks to 12, so a byte of 128 becomes 524288 /
			// 255 = 2056.
			if (~state == -1)
				scale = (buf.readUByte(-78) << 111652396) / 255;
			if (guard != -19)
				return;
			opCount++;
		}
		catch (RuntimeException runtimeexception)
		{
			throw PacketBuffer.wrapException(
					runtimeexception,
					("ij.A(" + (buf != null ? "{...}" : "null") + ',' + guard + ','
							+ state + ')'));
		}
	}

	ScaledPixelFilter(int scale)
	{
		super(0, true);
		try
		{
			this.scale = scale;
		}
		catch (RuntimeException runtimeexception)
		{
			throw PacketBuffer.wrapException(runtimeexception,
					("ij.<init>(" + scale + ')'));
		}
	}

	public ScaledPixelFilter()
	{
		this(4096);
	}

	final int[] getMonoPixels(int guard, int row)
	{
		try
		{
			pixelCount++;
			int[] pixels = (super.alphaBuffer.getPixels((byte) -62, row));
			// Rows that are not dirty come back as stored, keeping the value written on an earlier
			// call.
			if (super.alphaBuffer.dirty)
				ArrayOps.fillInts(pixels, 0, BufferedSocketStream.limit, scale);
			if (guard != 0)
				timestamp = 8L;
			return pixels;
		}
		catch (RuntimeException runtimeexception)
		{
			throw PacketBuffer.wrapException(
					runtimeexception,
					("ij.H(" + guard + ',' + row + ')'));
		}
	}

	static final ObjectDefData getWorldObject(int plane, int x, int y)
	{
		GroundTile tile = (Scene.tiles[plane][x][y]);
		if (tile == null)
			return null;
		int index = 0;
		while (index < tile.counter)
		{
			ObjectDefData obj = tile.objectSlots[index];
			// A match needs bits 29 and 30 of uid equal to 2, modelId equal to x and regionX equal
			// to y; only the first match is removed from the tiles and returned, and a missing
			// tile or no match gives null.
			if ((obj.uid >> 29 & 3L) == 2L && obj.modelId == x
					&& obj.regionX == y)
			{
				ObjectDefinition3.removeFromTiles(obj);
				return obj;
			}
			index++;
		}
		return null;
	}

	static final int countMatchingOptions(byte guard, HdrFont archive)
	{
		try
		{
			if (guard >= -51)
				getWorldObject(-37, -24, 58);
			countA++;
			int count = 0;
			// The result is 0, 1 or 2, one for each of the two group ids found loaded.
			if (archive.isGroupLoaded((byte) 31, ShadeRaster.noValue))
				count++;
			if (archive.isGroupLoaded((byte) 31, client.NO_VALUE))
				count++;
			return count;
		}
		catch (RuntimeException runtimeexception)
		{
			throw PacketBuffer.wrapException(
					runtimeexception,
					("ij.D(" + guard + ',' + (archive != null ? "{...}" : "null")
							+ ')'));
		}
	}

}
