/**
 * Produces single-colour texture rows and converts RGB colours for the texture code. When the
 * alpha buffer is dirty, getMonoPixels fills the first TextureMetrics.limit entries of the
 * requested row with GradientTables.sineTable[row], so each row is uniform. computeHash returns -1
 * for the transparent colour and otherwise defers to ColorUtil.rgbToHsl. The static pixelCache is
 * dropped by clearCache with check 0 or by getMonoPixels with any non-zero check.
 */
final class TextureLoader extends SpriteFilter
{
  static int tickCount;

  static int loadCount;

  static int pixelSkip = 0;

  static int rgbCount;

  static byte[][] pixelCache;

  static int drawCount;

  static int startIndex = 0;

  public static void clearCache(int check)
  {
    try
    {
      if (check != 0)
        return;
      pixelCache = null;
      return;
    }
    catch (RuntimeException e)
    {
      throw PacketBuffer.wrapException(e, "ph.D(" + check + ')');
    }
  }

  static final int computeHash(int rgb, byte check)
  {
    try
    {
      rgbCount += 1;
      // magenta marks a transparent colour
      if (rgb == 16711935)
        return -1;
      // Throws ArithmeticException when (check + 77) / 49 is zero, i.e. check from -125 to -29.
      int guard = 18 % ((check - -77) / 49);
      return ColorUtil.rgbToHsl(rgb, -5641);
    }
    catch (RuntimeException e)
    {
      throw PacketBuffer.wrapException(e, "ph.B(" + rgb + ',' + check + ')');
    }
  }

  final int[] getMonoPixels(int check, int row)
  {
    try
    {
      loadCount += 1;
      if (check != 0)
        pixelCache = null;
      int[] pixels = super.alphaBuffer.getPixels((byte)-62, row);
      if (super.alphaBuffer.dirty)
        ArrayUtil.fillInts(pixels, 0, TextureMetrics.limit, GradientTables.sineTable[row]);
      return pixels;
    }
    catch (RuntimeException e)
    {
      throw PacketBuffer.wrapException(e, "ph.H(" + check + ',' + row + ')');
    }
  }

  public TextureLoader()
  {
    super(0, true);
  }
}
