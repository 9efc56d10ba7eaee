/**
 * Holds a name string and four static routines that share static state with other classes.
 * decodeTable reads a length-prefixed list of id/name entries and, for version 7 or later, a
 * second block of records into static arrays held by other classes. drawScaledRect turns two
 * coordinate pairs into 16.16 fixed-point ratios for ObjectCache2.drawTiles. resetAll rewinds and
 * writes to the shared scene buffer and zeroes counters, and clearCaches drops the static table
 * and cache. Every method except the no-argument constructor rethrows a RuntimeException through
 * PacketBuffer.wrapException, tagged with the method and its arguments; objects appear as "{...}"
 * or "null".
 */
final class DataTable extends ChainNode {

    static int[] tableData = new int[5];
    String name;
    static int readCount;
    static boolean enabled = true;
    static EntityCache cache = new EntityCache(5);
    static int decodeCallCount;
    static int drawCallCount;
    /**
     * Set to true only when decodeTable reaches the trailing int of a version 7+ table; the early
     * return for older versions and any thrown exception leave it unchanged.
     */
    static boolean loaded = false;

    public DataTable() {
    }

    DataTable(String name) {
        try {
            this.name = name;
        } catch (RuntimeException var3) {
            throw PacketBuffer.wrapException(var3, "h.<init>(" + (name != null ? "{...}" : "null") + ')');
        }
    }

    /**
     * Passes the raw arguments to drawTiles along with two derived step values, so each divisor
     * pair must differ: dstA equal to dstB, or srcE equal to dstC, throws ArithmeticException.
     */
    static final void drawScaledRect(int srcA, int dstB, int srcB, int srcC, int srcD, int srcE, int layer, int dstA, int dstC) {
        try {
            drawCallCount++;
            // Both shift counts reduce to 16 under Java's five-bit shift masking, so each step is
            // a 16.16 fixed-point ratio; for srcA 10, srcB 2, dstA 4, dstB 0 the first is (8 <<
            // 16) / 4 = 131072, i.e. 2.0.
            ObjectCache2.drawTiles(layer, srcB, dstA, (srcA + -srcB << -90540144) / (-dstB + dstA), (byte) -128, 0, dstB, dstC, (srcC + -srcD << -1211054192) / (-dstC + srcE), srcD, srcE);
        } catch (RuntimeException var11) {
            throw PacketBuffer.wrapException(var11, "h.A(" + srcA + ',' + dstB + ',' + srcB + ',' + srcC + ',' + srcD + ',' + srcE + ',' + layer + ',' + dstA + ',' + dstC + ')');
        }
    }

    static final void decodeTable(int version, PacketBuffer buf) {
        boolean debug = client.debugFlag;
        try {
            decodeCallCount++;
            // The first smart value is the entry count and sizes panelCache exactly, so a count of
            // 0 gives an empty array and goes straight to the trailer.
            int count = buf.readSmart(false);
            ClientState3.panelCache = new Entry[count];
            int index = 0;
            int state = debug ? 0 : 1;
            while (true) {
                if (state != 0) {
                    if (count <= index) {
                        MenuManager.pendingCount = buf.readSmart(false);
                        // Versions below 7 stop after pendingCount, leaving the model table, the
                        // two counts and the trailing int from an earlier decode in place.
                        if (version < 7) {
                            return;
                        }
                        ImageCache2.getCount = buf.readSmart(false);
                        ObjectDefinitionImpl.count = buf.readSmart(false);
                        // The table spans ids 0 to getCount - pendingCount; with pendingCount 10
                        // and getCount 14 it has 5 slots, and any id read below outside 0..4
                        // throws and is wrapped.
                        SettingsLoader.tables = new ModelCache[1 + -MenuManager.pendingCount + ImageCache2.getCount];
                        int index2 = 0;
                        int state2 = debug ? 0 : 1;

                        while (true) {
                            if (state2 != 0) {
                                if (ObjectDefinitionImpl.count <= index2) {
                                    // The int that follows the last record ends the block.
                                    Chat2.trailingValue = buf.readInt((byte) 105);
                                    loaded = true;
                                    return;
                                }
                                state2 = 0;
                            } else {
                                int id = buf.readSmart(false);
                                ModelCache model = SettingsLoader.tables[id] = new ModelCache();
                                model.kind = buf.readUByte(-113);
                                model.data = buf.readInt((byte) 121);
                                // Stores the absolute sequence by adding the offset back, so in
                                // that example id 3 becomes 13.
                                model.sequence = MenuManager.pendingCount + id;
                                model.text = buf.readVersionedString(29960);
                                model.label = buf.readVersionedString(29960);
                                ++index2;
                                state2 = 1;
                            }
                        }
                    }
                    state = 0;
                } else {
                    ClientState3.panelCache[index] = new Entry();
                    ClientState3.panelCache[index].id = buf.readSmart(false);
                    ClientState3.panelCache[index].name = buf.readVersionedString(29960);
                    ++index;
                    state = 1;
                }
            }
        } catch (RuntimeException var9) {
            throw PacketBuffer.wrapException(var9, "h.C(" + version + ',' + (buf != null ? "{...}" : "null") + ')');
        }
    }

    static final void resetAll(long value, int code) {
        try {
            readCount++;
            ((PacketBuffer) ViewportManager.sceneCache).position = 0;
            ((PacketBuffer) ViewportManager.sceneCache).writeByte(21, (byte) -38);
            ((PacketBuffer) ViewportManager.sceneCache).writeLong(value, (byte) 122);
            // Both counters restart from zero on each reset, after the buffer has been rewritten
            // from position 0 with one byte and the long value.
            Canvas3.counter = 0;
            DrawCounter.count = 0;
            // Any code other than 7971 calls decodeTable with a null buffer, whose first read
            // fails and comes back as a wrapped exception, so the phase and sentinel below are
            // then not set.
            if (code != 7971) {
                decodeTable(5, null);
            }
            ConnectionState.phase = 1;
            ObjectCache2.sentinel = -3;
        } catch (RuntimeException var4) {
            throw PacketBuffer.wrapException(var4, "h.B(" + value + ',' + code + ')');
        }
    }

    public static void clearCaches(int code) {
        try {
            if (code != -90540144) {
                clearCaches(-19);
            }
            // After this both statics stay null until something reassigns them, so any later use
            // of tableData or cache needs that reassignment first.
            tableData = null;
            cache = null;
        } catch (RuntimeException var2) {
            throw PacketBuffer.wrapException(var2, "h.D(" + code + ')');
        }
    }
}
