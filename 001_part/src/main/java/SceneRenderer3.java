/*
 * Generates a streak texture and supplies line drawing for the scene. When its alpha buffer is
 * dirty, getMonoPixels seeds a Random with the seed field and draws threshold short streaks. Each
 * streak has an angle around offsetBase spread by shadeRange and a length of tileScale, and it
 * writes rising values into the buffer's image rows. readState sets those five fields from a
 * PacketBuffer by opcode, and the constructor gives their defaults. drawLine plots Bresenham lines
 * into PixelGrid.pixels and also serves GroundTile's curve drawing, while the remaining statics
 * match a pending request line, build a settings packet from global flags, and null shared caches.
 */
import java.util.Random;

final class SceneRenderer3 extends SpriteFilter
{
  private int tileScale = 16;
  static int drawCount;
  private int shadeRange;
  static int buildCount;
  private int offsetBase = 0;

  static int findCount;
  static int loadCount;
  /**
   * There are 250 row slots, allocated at class load and nulled by clearCache, releaseStatics or
   * buildSettingsPacket depending on their arguments.
   */
  static byte[][] tileCache = new byte[250][];
  static int releaseCount2;
  private int seed;
  private int threshold;
  static int spareCount;
  static int resetCount9;
  static int readCount10;

  /**
   * Only check -32252 releases tileCache; any other value does nothing.
   */
  public static void clearCache(int check)
  {
    try
    {
      if (check != -32252)
        return;
      tileCache = null;
      return;
    }
    catch (RuntimeException e)
    {
      throw PacketBuffer.wrapException(e, "pg.D(" + check + ')');
    }
  }

  final int[] getMonoPixels(int check, int row)
  {
    boolean debug = client.debugFlag;
    try
    {
      if (check != 0)
        getMonoPixels(-17, -37);
      loadCount += 1;
      // pixels is taken before any regeneration and is returned either way.
      int[] pixels = super.alphaBuffer.getPixels((byte)-62, row);
      if (super.alphaBuffer.dirty)
      {
        // The shift reduces to >> 1, so halfRange centres the random spread; the 4096 default
        // gives 2048.
        int halfRange = this.shadeRange >> -556925407;
        int[][] rows = super.alphaBuffer.getAllImages(9115);
        // A fixed seed makes the streak pattern repeat identically for the same field values.
        Random random = new Random(this.seed);
        int count = 0;
        int skip;
        if (debug)
          skip = 0;
        else
          skip = 1;
        // The skip flag makes this a loop that tests count before each streak, but with debugFlag
        // set the first streak runs before the first test. Zero-length streaks still count toward
        // threshold.
        while (true)
        {
          if (skip != 0)
          {
            if (count >= this.threshold)
              return pixels;
            skip = 0;
          }
          else
          {
            // The angle is offsetBase plus a random draw minus halfRange, masked with 0xffd and
            // shifted right by 4, which gives an index from 0 to 255. With shadeRange 0 it is
            // offsetBase alone, e.g. offsetBase 1024 gives 64.
            int angle = ((this.shadeRange > 0 ? this.offsetBase - (-RandomUtil.randomInRange(random, (byte)-90, this.shadeRange) - -halfRange) : this.offsetBase) & 0xffd) >> 2045891172;
            int x0 = RandomUtil.randomInRange(random, (byte)126, TextureMetrics.limit);
            int y0 = RandomUtil.randomInRange(random, (byte)-23, RenderConfig.tValue);
            // The end point lies tileScale away along the table direction, and both products are
            // shifted right by 12.
            int x1 = x0 - -(this.tileScale * SineTable.keys[angle] >> -1762122004);
            int y1 = (CosineTable.values[angle] * this.tileScale >> 470996748) + y0;
            int dy = y1 - y0;
            int dx = -x0 + x1;
            if (dx != 0 || dy != 0)
            {
              if (dy < 0)
                dy = -dy;
              if (dx < 0)
                dx = -dx;
              // steep means the y run is longer; swapping coordinates makes x the long axis, so
              // the loop below steps once per long-axis cell.
              int steep = dx >= dy ? 0 : 1;
              if (steep != 0)
              {
                // walk along the longer axis by swapping x and y
                int oldX1 = x1;
                x1 = y1;
                int oldX0 = x0;
                y1 = oldX1;
                x0 = y0;
                y0 = oldX0;
              }
              // Ordering the end points makes x increase, so runX equals the longer of dx and dy,
              // which is non-zero here, and 2048 / runX cannot divide by zero.
              if (x1 < x0)
              {
                int oldX0 = x0;
                x0 = x1;
                x1 = oldX0;
                int oldY0 = y0;
                y0 = y1;
                y1 = oldY0;
              }
              int y = y0;
              // The shift reduces to >> 2, so shade is 1024 minus a quarter of a random draw
              // bounded by 4096.
              int shade = 1024 - (RandomUtil.randomInRange(random, (byte)-46, 4096) >> -805409918);
              int runX = x1 + -x0;
              int runY = -y0 + y1;
              int stepY = y1 <= y0 ? -1 : 1;
              if (runY < 0)
                runY = -runY;
              // Values rise by gradient per step, starting at shade + 1024; e.g. runX 16 gives
              // gradient 128 and a last value of shade + 1024 + 1920.
              int gradient = 2048 / runX;
              // The Bresenham error term starts at minus half the run, and y moves by stepY
              // whenever it turns positive.
              int error = -runX / 2;
              int x = x0;
              int innerSkip;
              if (debug)
                innerSkip = 0;
              else
                innerSkip = 1;
              while (true)
              {
                if (innerSkip != 0)
                {
                  // x1 itself is never written, so a streak covers runX cells.
                  if (x1 <= x)
                    break;
                  innerSkip = 0;
                }
                else
                {
                  error += runY;
                  int maskedX = x & GridMasks.columnMask;
                  int value = gradient * (-x0 + x) + (shade + 1024);
                  int maskedY = y & RowMasks.rowMask;
                  // Because of the earlier swap, the index order flips for steep streaks so the
                  // first index always holds the original x; with debugFlag set, shallow streaks
                  // also write the transposed cell.
                  if (steep == 0)
                  {
                    rows[maskedX][maskedY] = value;
                    if (debug)
                      rows[maskedY][maskedX] = value;
                  }
                  else
                  {
                    rows[maskedY][maskedX] = value;
                  }
                  if (error > 0)
                  {
                    y += stepY;
                    error += -runX;
                  }
                  x++;
                  innerSkip = 1;
                }
              }
            }
            count++;
            skip = 1;
          }
        }
      }
      return pixels;
    }
    catch (RuntimeException e)
    {
      throw PacketBuffer.wrapException(e, "pg.H(" + check + ',' + row + ')');
    }
  }

  /**
   * Draws a line from (x0, y0) to (x1, y1) that includes both end points into PixelGrid.pixels,
   * indexed [x][y]. Vertical and horizontal cases go to LineDrawer and RasterUtil, and equal end
   * points draw nothing.
   */
  static final void drawLine(int colour, int x1, int x0, int y0, int check, int y1)
  {
    boolean debug = client.debugFlag;
    try
    {
      drawCount += 1;
      int dx = -x0 + x1;
      int dy = y1 - y0;
      if (dy != 0)
      {
        if (dx == 0)
        {
          LineDrawer.drawVertical(colour, y0, -119, x0, y1);
          return;
        }
        if (dx < 0)
          dx = -dx;
        if (dy < 0)
          dy = -dy;
        // swapped is set when the x run is longer; unlike getMonoPixels, this method makes y the
        // long axis.
        int swapped = dy >= dx ? 0 : 1;
        if (swapped != 0)
        {
          int oldY1 = y1;
          int oldY0 = y0;
          y1 = x1;
          y0 = x0;
          x0 = oldY0;
          x1 = oldY1;
        }
        if (y0 > y1)
        {
          int oldX0 = x0;
          x0 = x1;
          int oldY0 = y0;
          y0 = y1;
          y1 = oldY0;
          x1 = oldX0;
        }
        int x = x0;
        // A check above -54 returns here after the setup, so callers pass -54 or less to draw
        // anything.
        if (check > -54)
          return;
        int runY = -y0 + y1;
        int runX = x1 - x0;
        if (runX < 0)
          runX = -runX;
        int stepX = x1 <= x0 ? -1 : 1;
        // The shift reduces to >> 1. Example from (0,0) to (2,5): runY 5, runX 2 and error -2 plot
        // (0,0), (0,1), (1,2), (1,3), (2,4), (2,5).
        int error = -(runY >> 1110786625);
        if (swapped == 0)
        {
          int y = y0;
          int skip;
          if (debug)
            skip = 0;
          else
            skip = 1;
          while (true)
          {
            if (skip != 0)
            {
              // y1 is included, so runY + 1 pixels are plotted.
              if (y > y1)
                return;
              skip = 0;
              continue;
            }
            error += runX;
            PixelGrid.pixels[x][y] = colour;
            if (error > 0)
            {
              error -= runY;
              x += stepX;
            }
            y++;
            skip = 1;
          }
        }
        int y = y0;
        int skip;
        if (debug)
          skip = 0;
        else
          skip = 1;
        while (true)
        {
          if (skip != 0)
          {
            if (y1 < y)
              return;
            skip = 0;
          }
          else
          {
            // In the swapped case the loop variables hold transposed coordinates, so indexing
            // [y][x] still puts the original x first.
            PixelGrid.pixels[y][x] = colour;
            error += runX;
            if (error > 0)
            {
              x += stepX;
              error -= runY;
            }
            y++;
            skip = 1;
          }
        }
      }
      if (dx != 0)
        RasterUtil.drawHorizontal(colour, y0, x0, -39, x1);
      return;
    }
    catch (RuntimeException e)
    {
      throw PacketBuffer.wrapException(e, "pg.B(" + colour + ',' + x1 + ',' + x0 + ',' + y0 + ',' + check + ',' + y1 + ')');
    }
  }

  final void clearSubFilters(byte check)
  {
    try
    {
      // The sine and cosine tables are built before the check test, so they are ready even when a
      // check of -125 returns early.
      TrigTables.initSinCosTables(4096);
      resetCount9 += 1;
      if (check == -125)
        return;
      getMonoPixels(-66, -59);
      return;
    }
    catch (RuntimeException e)
    {
      throw PacketBuffer.wrapException(e, "pg.N(" + check + ')');
    }
  }

  /**
   * Returns the index of the first pending request line that equals text after
   * NodeList2.replaceAll with " " and "<br>". It returns -1 when there is no request, text is
   * empty or nothing matches. A null text throws only when a request is pending, since the request
   * test comes first.
   */
  static final int findIndex(byte check, String text)
  {
    boolean debug = client.debugFlag;
    try
    {
      findCount += 1;
      if ((RequestState.pendingRequest != null) && (text.length() != 0))
      {
        int i = 0;
        int skip;
        if (debug)
          skip = 0;
        else
          skip = 1;
        while (true)
        {
          if (skip != 0)
          {
            if (i >= RequestState.pendingRequest.lineCount)
            {
              if (check != 84)
                drawLine(-51, -118, -119, 118, -84, 84);
              return -1;
            }
            skip = 0;
            continue;
          }
          if (NodeList2.replaceAll(" ", (byte)123, "<br>", RequestState.pendingRequest.lines[i]).equals(text))
            return i;
          i++;
          skip = 1;
        }
      }
      return -1;
    }
    catch (RuntimeException e)
    {
      throw PacketBuffer.wrapException(e, "pg.E(" + check + ',' + (text != null ? "{...}" : "null") + ')');
    }
  }

  /**
   * Default streak settings are a full 4096 spread, seed 0 and 2000 streaks, with tileScale 16 and
   * offsetBase 0 from the field initialisers.
   */
  public SceneRenderer3()
  {
    super(0, true);
    this.shadeRange = 4096;
    this.seed = 0;
    this.threshold = 2000;
  }

  /**
   * Each opcode sets one field: 0 sets seed and 2 sets tileScale from unsigned bytes, while 1 sets
   * threshold, 3 sets offsetBase and 4 sets shadeRange from readUShortAlt; other opcodes read
   * nothing. With debugFlag set the labelled blocks fall through, so one opcode reads several
   * fields in a row.
   */
  final void readState(PacketBuffer buffer, byte check, int opcode)
  {
    boolean debug = client.debugFlag;
    try
    {
      readCount10 += 1;
      int i = opcode;
      done:
      {
        readOffset:
        {
          readScale:
          {
            readThreshold:
            {
              if (i != 0)
              {
                if (i == 1)
                  break readThreshold;
                if (i == 2)
                  break readScale;
                if (i == 3)
                  break readOffset;
                if (i != 4)
                  break done;
                if (!debug)
                {
                  this.shadeRange = buffer.readUShortAlt(-53);
                  break done;
                }
              }
              this.seed = buffer.readUByte(-56);
              if (!debug)
                break done;
            }
            this.threshold = buffer.readUShortAlt(-121);
            if (!debug)
              break done;
          }
          this.tileScale = buffer.readUByte(-118);
          if (!debug)
            break done;
        }
        this.offsetBase = buffer.readUShortAlt(check ^ 0x2A);
        if (debug)
          this.shadeRange = buffer.readUShortAlt(-53);
      }
      if (check != -19)
        readState(null, (byte)-128, -80);
      return;
    }
    catch (RuntimeException e)
    {
      throw PacketBuffer.wrapException(e, "pg.A(" + (buffer != null ? "{...}" : "null") + ',' + check + ',' + opcode + ')');
    }
  }

  /**
   * The byte order here is the packet layout: a leading 11, then mode and flag bytes, two shorts,
   * an int and trailing flags, with each boolean written as 1 or 0. Counting writeShort as two
   * bytes and writeIntBE as four, the writes total 34, matching the constructor size.
   */
  static final PacketBuffer buildSettingsPacket(boolean clear)
  {
    try
    {
      PacketBuffer buffer = new PacketBuffer(34);
      buildCount += 1;
      buffer.writeByte(11, (byte)-128);
      buffer.writeByte(ClientMode.mode, (byte)112);
      byte b;
      if (OptionStore.enabled)
        b = 1;
      else
        b = 0;
      buffer.writeByte(b, (byte)125);
      if (TileOverlay.ready)
        b = 1;
      else
        b = 0;
      buffer.writeByte(b, (byte)105);
      if (RenderConfig.ready)
        b = 1;
      else
        b = 0;
      buffer.writeByte(b, (byte)126);
      if (IndexTables.enabled)
        b = 1;
      else
        b = 0;
      buffer.writeByte(b, (byte)-117);
      if (BackgroundState.enabled)
        b = 1;
      else
        b = 0;
      buffer.writeByte(b, (byte)0);
      if (DisplayConfig.enabled)
        b = 1;
      else
        b = 0;
      buffer.writeByte(b, (byte)-52);
      if (WindowState.ready)
        b = 1;
      else
        b = 0;
      buffer.writeByte(b, (byte)108);
      if (OverlayState.visible)
        b = 1;
      else
        b = 0;
      buffer.writeByte(b, (byte)127);
      // clear only drops tileCache and changes no byte of the packet.
      if (clear)
        tileCache = null;
      buffer.writeByte(DisplayConfig.versionCode, (byte)-22);
      if (SceneRenderer2.enabled)
        b = 1;
      else
        b = 0;
      buffer.writeByte(b, (byte)-78);
      if (QueueFlags.flagReady)
        b = 1;
      else
        b = 0;
      buffer.writeByte(b, (byte)124);
      if (FrameInfo.drawEnabled)
        b = 1;
      else
        b = 0;
      buffer.writeByte(b, (byte)-81);
      buffer.writeByte(EntryCache.cValue, (byte)125);
      if (CacheEntry2.loaded)
        b = 1;
      else
        b = 0;
      buffer.writeByte(b, (byte)116);
      buffer.writeByte(AlphaSettings.defaultAlpha, (byte)124);
      buffer.writeByte(MenuState.level, (byte)-71);
      buffer.writeByte(ViewState.mode, (byte)108);
      buffer.writeShort(NetBuffer.pendingCount, 4334);
      buffer.writeShort(AckState.sequence, 4334);
      buffer.writeByte(DetailLevel.current(), (byte)109);
      buffer.writeIntBE((byte)-38, IdleTracker.countD);
      buffer.writeByte(MessageJournal.sequence, (byte)127);
      if (CameraLayout.locked)
        b = 1;
      else
        b = 0;
      buffer.writeByte(b, (byte)118);
      if (DataLoader.loaded)
        b = 1;
      else
        b = 0;
      buffer.writeByte(b, (byte)115);
      buffer.writeByte(BufferControl.pendingFlag, (byte)113);
      if (PlayerConfig.active)
        b = 1;
      else
        b = 0;
      buffer.writeByte(b, (byte)-27);
      if (VolumeState.enabled)
        b = 1;
      else
        b = 0;
      buffer.writeByte(b, (byte)-120);
      return buffer;
    }
    catch (RuntimeException e)
    {
      throw PacketBuffer.wrapException(e, "pg.F(" + clear + ')');
    }
  }

  /**
   * Nulls the shared buffers and tables unconditionally; tileCache is dropped only when check is
   * below 95.
   */
  static final void releaseStatics(byte check)
  {
    try
    {
      SharedBuffers.sharedBuffer = null;
      TileStore.tileBytes = null;
      QueueArea.data = null;
      IndexTables.indexTable = null;
      if (check < 95)
        tileCache = null;
      EntityData.entries = null;
      ZoomRange.cache = null;
      LoadData.rows = null;
      AudioFrames.frames = null;
      LinkInfo.items = null;
      PixelInfo.tileData = null;
      releaseCount2 += 1;
      EntryHeaders.indexBuffer = null;
      VertexFields.data = null;
      return;
    }
    catch (RuntimeException e)
    {
      throw PacketBuffer.wrapException(e, "pg.G(" + check + ')');
    }
  }
}
