/*
 * Stores one scene tile's ground data and exposes its object references through the Ground hook
 * interface. Each tile has a grid position and size, four single object references, a five-slot
 * object array and draw bookkeeping, and its getters return those fields directly. The static
 * helpers act on shared client state instead of a tile. They flush the model, sprite, font and
 * texture caches for a level, turn zoom, yaw and pitch into a camera position held in other
 * classes' static fields, draw segmented curves through SceneRenderer3.drawLine, and drop static
 * references. Each method rethrows runtime failures through PacketBuffer.wrapException with its
 * arguments in the message.
 */
import com.brisavik.bot.hooks.Ground;
import com.brisavik.bot.hooks.ObjectDefinition;

final class GroundTile extends ChainNode implements Ground
{

    GroundTile(int x, int y, int size)
    {
    	// Five object slots and five scratch ints are allocated per tile; getObject5Array hands
    	// out this same array, so callers see later writes to it.
    	objectSlots = new ObjectDefData[5];
    	height = 0;
    	scratch = new int[5];
        try
        {
            // id is seeded with the x coordinate, so it equals baseX until something else assigns
            // it.
            id = x;
            baseX = x;
            tileSize = size;
            baseY = y;
        }
        catch(RuntimeException runtimeexception)
        {
            throw PacketBuffer.wrapException(runtimeexception, (new StringBuilder()).append("pk.<init>(").append(x).append(',').append(y).append(',').append(size).append(')').toString());
        }
    }
    /**
     * Only the model cache is flushed unconditionally; the tick counter and the sprite, font and
     * texture caches are touched only when check is 4473, so any other value gives a partial
     * flush.
     */
    static final void flushAll(int check, int level)
    {
        try {
            ModelStore.cache.flush(level, (byte)-68);
            if(check != 4473)
                return;
            tickCount++;
            InterfaceLayout.spriteCache.flush(level, (byte) 110);
            FontStore.cache.flush(level, (byte) 120);
            TextureStore.cache.flush(level, (byte) 75);
        }
        catch(RuntimeException runtimeexception)
        {
            throw PacketBuffer.wrapException(runtimeexception, (new StringBuilder()).append("pk.C(").append(check).append(',').append(level).append(')').toString());
        }
    }

    /**
     * Places the camera at a distance from the centre point along a direction set by yaw and
     * pitch, storing the position and the raw angles in shared static fields rather than returning
     * them.
     */
    static final void setCameraOffset(int centerX, int distance, int zoom, int pitch, int centerY, int centerZ, int yaw, byte check)
    {
        try
        {
            // zoom maps to a step from 0 to 100: below 334 gives 0, above 434 gives 100 (or 0 when
            // debugFlag is set); e.g. zoom 384 gives step 50.
            int zoomStep = zoom - 334;
            if(zoomStep >= 0)
            {
                if(zoomStep > 100)
                {
                    zoomStep = 100;
                    if(client.debugFlag)
                        zoomStep = 0;
                }
            } else
            {
                zoomStep = 0;
            }
            callCount++;
            // Linear interpolation from ZoomRange.min toward ZoomLimit.max; step 50 lands halfway
            // between them.
            int scale = ZoomRange.min + ((ZoomLimit.max - ZoomRange.min) * zoomStep) / 100;
            // Because + binds tighter than &, the angle is reversed and wrapped to 0..2047; yaw
            // 512 gives (2048 - 512) & 2047 = 1536, and yaw 0 gives 0.
            int yawAngle = 2048 + -yaw & 0x7ff;
            int offsetY = 0;
            int pitchAngle = 2048 + -pitch & 0x7ff;
            // A shift count uses only its low five bits, so this is >> 8. The same rule makes
            // every large shift constant below a shift by 16, which rescales the sine and cosine
            // table products.
            distance = scale * distance >> -626752632;
            int offsetX = 0;
            int offsetZ = distance;
            // The start vector is (0, 0, distance); yaw rotates it in the x-z plane, and a zero
            // angle skips the lookup and leaves it as is.
            if(yawAngle != 0)
            {
                int sin = AngleLookup.sin[yawAngle];
                int cos = AngleLookup.cos[yawAngle];
                offsetX = sin * -offsetZ >> 1967616304;
                offsetZ = offsetZ * cos >> -2092086096;
            }
            // Pitch then rotates the already yaw-rotated z component into y, so the two rotations
            // must stay in this order.
            if(pitchAngle != 0)
            {
                int sin = AngleLookup.sin[pitchAngle];
                int cos = AngleLookup.cos[pitchAngle];
                offsetY = sin * offsetZ >> 2030946864;
                offsetZ = cos * offsetZ >> 1191073936;
            }
            SceneCamera.lastReset = centerX + -offsetX;
            // This throws ArithmeticException when (check + 60) / 63 is zero, i.e. check from -122
            // to 2; it runs after the x store, so a bad check leaves only SceneCamera.lastReset
            // updated.
            int guard = -8 % ((check + 60) / 63);
            CameraOffsets.offsetY = centerY + -offsetY;
            CameraLayout.offsetZ = centerZ + -offsetZ;
            FrameState.frameCount = pitch;
            AngleState.yaw = yaw;
        }
        catch(RuntimeException runtimeexception)
        {
            throw PacketBuffer.wrapException(runtimeexception, (new StringBuilder()).append("pk.B(").append(centerX).append(',').append(distance).append(',').append(zoom).append(',').append(pitch).append(',').append(centerY).append(',').append(centerZ).append(',').append(yaw).append(',').append(check).append(')').toString());
        }
    }

    // Draws a cubic Bezier curve from (startX, startY) to (endX, endY) as 32 line segments
    static final void drawTriangle(int endX, int startY, int check, int ctrl2Y, int ctrl2X, int ctrl1Y, int colour, int ctrl1X, int startX, int endY)
    {
        boolean debug = client.debugFlag;
        try
        {
            moveCount++;
            // When both control points sit on their end points the curve is a straight line and is
            // drawn once; outside debug mode it returns there, but with debugFlag set the
            // segmented curve is drawn over it as well.
            if(startY == ctrl1Y && ctrl1X == startX && ctrl2Y == endY && endX == ctrl2X)
            {
                SceneRenderer3.drawLine(colour, endX, startX, startY, -115, endY);
                if(!debug)
                {
                    // The division throws unless (-57 - check) / 34 is non-zero, so check must be
                    // at most -91 or at least -23; the same test also ends the curve path.
                    int guard = 35 / ((-57 - check) / 34);
                    return;
                }
            }
            int prevY = startY;
            int startY3 = 3 * startY;
            int ctrl1Y3 = 3 * ctrl1Y;
            int prevX = startX;
            int ctrl2Y3 = ctrl2Y * 3;
            int ctrl1X3 = ctrl1X * 3;
            int ctrl2X3 = ctrl2X * 3;
            int startX3 = startX * 3;
            // These are the power-basis coefficients of the cubic, P(t) = start + 3(c1 - start)t +
            // 3(start - 2c1 + c2)t² + (end - 3c2 + 3c1 - start)t³, computed separately for x and
            // y.
            int yQuad = -ctrl1Y3 + ctrl2Y3 + (-ctrl1Y3 + startY3);
            int xCube = ctrl1X3 + -ctrl2X3 + (endX - startX);
            int xQuad = -ctrl1X3 + -ctrl1X3 + (ctrl2X3 - -startX3);
            int yCube = endY + -ctrl2Y3 - (-ctrl1Y3 - -startY);
            int yLinear = -startY3 + ctrl1Y3;
            int xLinear = ctrl1X3 - startX3;
            // t is fixed point with 4096 meaning 1, and every large shift in the loop reduces to
            // >> 12. Steps of 128 give 32 segments, and at t = 4096 the terms sum to end - start,
            // so the last sample lands exactly on the end point.
            for(int t = 128; t <= 4096; t += 128)
            {
                int t2 = t * t >> -1464905524;
                int t3 = t2 * t >> 847365324;
                int xQuadTerm = t2 * xQuad;
                int yQuadTerm = yQuad * t2;
                int yCubeTerm = t3 * yCube;
                int yLinearTerm = t * yLinear;
                int xCubeTerm = t3 * xCube;
                int y = startY - -(yLinearTerm + (yCubeTerm + yQuadTerm) >> 2049941100);
                int x = (xLinear * t + (xQuadTerm + xCubeTerm) >> 1198964460) + startX;
                // Each segment joins the previous sample to this one, so consecutive segments
                // share end points; the -68 argument passes drawLine's early-return test on values
                // above -54.
                SceneRenderer3.drawLine(colour, x, prevX, prevY, -68, y);
                prevX = x;
                prevY = y;
            }
            int guard = 35 / ((-57 - check) / 34);
        }
        catch(RuntimeException runtimeexception)
        {
            throw PacketBuffer.wrapException(runtimeexception, (new StringBuilder()).append("pk.D(").append(endX).append(',').append(startY).append(',').append(check).append(',').append(ctrl2Y).append(',').append(ctrl2X).append(',').append(ctrl1Y).append(',').append(colour).append(',').append(ctrl1X).append(',').append(startX).append(',').append(endY).append(')').toString());
        }
    }

    /**
     * Every static reference here ends up null whatever check is; check only decides whether
     * prefix is set to null a second time.
     */
    public static void clearStatics(int check)
    {
        try
        {
            sharedList = null;
            flags = null;
            prefix = null;
            definitions = null;
            font = null;
            if(check == -26297)
                return;
            prefix = null;
        }
        catch(RuntimeException runtimeexception)
        {
            throw PacketBuffer.wrapException(runtimeexception, (new StringBuilder()).append("pk.A(").append(check).append(')').toString());
        }
    }

    /**
     * The numbered hook getters map onto fields in this order: 1 spawnObject, 2 locObject, 3
     * wallObject, 4 floorObject, and 5 the slot array.
     */
    public final ObjectDefinition getObject1()
    {
        return spawnObject;
    }

    public final ObjectDefinition getObject2()
    {
        return locObject;
    }

    public final ObjectDefinition getObject3()
    {
        return wallObject;
    }

    public final ObjectDefinition getObject4()
    {
        return floorObject;
    }

    /**
     * Returns the field itself, so callers share the five slots with this tile.
     */
    public final ObjectDefinition[] getObject5Array()
    {
        return objectSlots;
    }

    /**
     * Counts only full flushAll passes, those with check 4473.
     */
    static int tickCount;
    static SceneNodeList sharedList = new SceneNodeList();
    int id;
    ObjectDefinitionImpl floorObject;
    GlowObjectDefinition wallObject;
    ObjectDefinitionData spawnObject;
    CacheEntry2 locObject;
    TileOverlay overlay;
    ObjectDefData objectSlots[];
    int drawOrder;
    int drawFlags;
    int zoneOffset;
    int height;
    boolean visible;
    int baseX;
    int baseY;
    int tileSize;
    int renderLevel;
    int scratch[];
    int counter;
    boolean drawn;
    boolean hidden;
    WorldListLoader loader;
    /**
     * moveCount and callCount count calls to drawTriangle and to setCameraOffset that get past
     * their first steps.
     */
    static int moveCount;
    static boolean flags[];
    GroundTile nextNode;
    static int callCount;
    static String prefix = "flash2:";
    static int spareCount;
    static FontRenderer font;
    static DefinitionTable definitions[];
    static int loadCount;
    static int lastIndex = -1;

}
