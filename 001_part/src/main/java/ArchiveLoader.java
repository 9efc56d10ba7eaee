/**
 * Static helpers for loading maps and archives. Each one counts its calls in a static counter and
 * rewraps any RuntimeException through PacketBuffer.wrapException, with a string naming the method
 * and its arguments. openArchive checks that every entry listed for an archive, and the entry each
 * one links to, reads back from the two ArchiveCache sources before it builds a FrameSet.
 * allocateRegion replaces the shared per-level tile arrays when the region number changes. The
 * other methods store the tile grid, null or flush shared caches, parse a string, or write a
 * command into the shared scene buffer, and many take a guard whose value adds side effects or
 * makes the call fail.
 */
final class ArchiveLoader {
    int originX;
    static int flushCount;
    static int setTrackCount;
    int originY;
    static int logCount;
    static ArchiveCache primaryStream;
    static int[] blockSizes = {16, 32, 64, 128};
    static ArchiveCache secondaryStream;
    int sizeX;
    int sizeY;
    static int checkCount;
    int levelIndex;
    static int tickCount;
    int lastRegion = -1;
    int chunkX;
    int chunkY;
    int offsetX;
    int offsetY;
    static int hashCount;
    static int decodeCount;
    static int pendingFlags = 0;

    static final void setMapTable(int[][] tileGrid, int guard) {
        try {
            setTrackCount++;
            // Only guard -23780 stores the grid into TileMarker.tileGrid; any other guard returns
            // after the counter has been bumped.
            if (guard != -23780)
                return;
            TileMarker.tileGrid = tileGrid;
        } catch (RuntimeException exception) {
            throw PacketBuffer.wrapException(exception,
                    new StringBuffer().append("ad.D(").append(tileGrid != null ? "{...}" : "null").append(',').append(guard)
                            .append(')').toString());
        }
    }

    public static void clearStreams(int guard) {
        try {
            primaryStream = null;
            blockSizes = null;
            secondaryStream = null;
            // The three fields are nulled before this division, so they stay null even when it
            // throws: (11 - guard) / 51 is zero for guard -39 through 61, giving a wrapped
            // ArithmeticException, while guard 62 gives -51 / 51 = -1 and passes.
            int guardCheck = (40 % ((11 - guard) / 51));
        } catch (RuntimeException exception) {
            throw PacketBuffer.wrapException(exception, new StringBuffer().append("ad.B(").append(guard).append(')').toString());
        }
    }

    static final void sendCommand(String name, byte guard, int value) {
        try {
            RenderCache.reservedCount++;
            // The buffer receives the value 147, then the name's hash as an int, then value
            // through writeByteComplement, in that order.
            ViewportManager.sceneCache.writeByte(147, -136478397);
            ((PacketBuffer) ViewportManager.sceneCache).writeIntChecked(NameUtils.hashName(name, (byte) 109), -1961);
            logCount++;
            // A guard above -42 reaches stringHash with guard 39, where (21 - 39) / 32 is 0, so
            // the division throws after the opcode and hash are already written; the guard must be
            // -42 or below.
            if (guard > -42)
                stringHash(61, (byte) 39, null);
            ((PacketBuffer) ViewportManager.sceneCache).writeByteComplement(-92, value);
        } catch (RuntimeException exception) {
            throw PacketBuffer.wrapException(exception,
                    new StringBuffer().append("ad.C(").append(name != null ? "{...}" : "null").append(',').append(guard)
                            .append(',').append(value).append(')').toString());
        }
    }

    public ArchiveLoader() {
    }

    final static int stringHash(int radix, byte guard, String text) {
        try {
            hashCount++;
            // (21 - guard) / 32 is zero for guard -10 through 52, so those guards throw before
            // parsing; guard -20 gives 41 / 32 = 1. The result is whatever SplineCurve.parseRadix
            // returns for text and radix.
            int guardCheck = (22 / ((21 - guard) / 32));
            return SplineCurve.parseRadix(true, text, radix, 47);
        } catch (RuntimeException exception) {
            throw PacketBuffer.wrapException(exception, new StringBuffer().append("ad.E(").append(radix).append(',').append(guard)
                    .append(',').append(text != null ? "{...}" : "null").append(')').toString());
        }
    }

    final static void flushCaches(int guard) {
        try {
            // A guard of -117 or above also drops blockSizes; the two cache flushes run in this
            // order whatever the guard.
            if (guard >= -117)
                blockSizes = null;
            CacheRegistry.cache.flush(-111);
            CacheHolder.cache.flush(-125);
            flushCount++;
        } catch (RuntimeException exception) {
            throw PacketBuffer.wrapException(exception, new StringBuffer().append("ad.F(").append(guard).append(')').toString());
        }
    }

    /**
     * Returns a FrameSet only when every id from stream2.createIndexArray reads back non-null,
     * together with the stream1 entry it links to; otherwise it returns null.
     */
    final static FrameSet openArchive(int archiveId, ArchiveCache stream1, boolean altLoad, ArchiveCache stream2, boolean mirror) {
        boolean debug = client.debugFlag;
        try {
            decodeCount++;
            int[] entries = stream2.createIndexArray(-115, archiveId);
            // complete starts from altLoad and is only ever cleared, so altLoad false always ends
            // in null after the reads; a miss does not stop the loop, so every listed entry is
            // still requested.
            boolean complete = altLoad;
            int index = 0;
            for (;;) {
                // with the debug flag set, the first entry is taken before the bound check
                if ((!debug || index > 0) && index >= entries.length)
                    break;
                byte[] entry = stream2.readEntry(entries[index], 1, archiveId);
                if (entry == null)
                    complete = false;
                // with the debug flag set, a missing entry is still read
                if (entry != null || debug) {
                    // The link id is the entry's first two bytes, big-endian: Java keeps only the
                    // low five bits of a shift distance, so this shift is by 8, and bytes 0x01
                    // 0x2C give 300.
                    int linkedId = ((0xff & entry[0]) << 1771108936 | 0xff & entry[1]);
                    byte[] linked;
                    // mirror decides which argument position of stream1.readEntry receives
                    // linkedId, and the same flag is passed on to the FrameSet constructor.
                    if (mirror) {
                        linked = stream1.readEntry(linkedId, 1, 0);
                        if (debug)
                            linked = stream1.readEntry(0, 1, linkedId);
                    } else
                        linked = stream1.readEntry(0, 1, linkedId);
                    if (linked == null)
                        complete = false;
                }
                index++;
            }
            if (!complete)
                return null;
            // Any exception from the FrameSet constructor, runtime ones included, is swallowed
            // here and turns into null instead of being wrapped.
            try {
                FrameSet texture = new FrameSet(stream2, stream1, archiveId, mirror);
                return texture;
            } catch (Exception e) {
            }
            return null;
        } catch (RuntimeException exception) {
            throw PacketBuffer.wrapException(exception,
                    new StringBuffer().append("ad.A(").append(archiveId).append(',').append(stream1 != null ? "{...}" : "null")
                            .append(',').append(altLoad ? "true" : "false").append(',')
                            .append(stream2 != null ? "{...}" : "null").append(',').append(mirror ? "true" : "false")
                            .append(')').toString());
        }
    }

    final static boolean allocateRegion(byte guard, int region) {
        boolean debug = client.debugFlag;
        try {
            checkCount++;
            // The same region as the one recorded in RegionState.getCalls keeps the existing
            // arrays and reports false.
            if (region == RegionState.getCalls)
                return false;
            // Any guard other than 78 also drops blockSizes.
            if (guard != 78) {
                blockSizes = null;
            }
            // Each per-tile array covers four levels of 104 by 104, beside a 4 by 13 by 13 chunk
            // grid; region is recorded once the four collision maps exist.
            Cache.tileMap = (new int[104][104]);
            ChunkData.chunkGrid = (new int[4][13][13]);
            int level = 0;
            for (;;) {
                // with the debug flag set, the first level is taken before the bound check
                if ((!debug || level > 0) && 4 <= level) {
                    break;
                }
                RegionState.pool[level] = (new CollisionMap(104, 104));
                level++;
            }
            RegionState.getCalls = region;
            ClientState3.tileFlags = (new SceneNodeList[4][104][104]);
            Scene2.tileBytes = (new byte[4][104][104]);
            ArchiveCache.tileData = (new byte[4][104][104]);
            return true;
        } catch (RuntimeException exception) {
            throw PacketBuffer.wrapException(exception, new StringBuffer().append("ad.G(").append(guard).append(',')
                    .append(region).append(')').toString());
        }
    }
}
